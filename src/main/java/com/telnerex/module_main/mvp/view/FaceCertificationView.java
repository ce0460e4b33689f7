/*
 * Callbacks for real-name face certification: toLoing, failure carrying the returned card identity
 * info, and success.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CardIdInfo;

/****************************
 * 功能说明：实名认证
 *****************************/
public interface FaceCertificationView extends BaseView {

    void toLoing();

    /**
     * 提交人脸信息失败
     * @param cardIdInfo
     */
    void submitFaceFail(CardIdInfo cardIdInfo);

    /**
     * 提交人脸信息成功
     */
    void submitFaceSuccess();
}
