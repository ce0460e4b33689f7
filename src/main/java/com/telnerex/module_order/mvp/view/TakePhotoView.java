/*
 * Callbacks for taking a return photo: a service failure, an STStokenBean result and a photo
 * submit by image path.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.STStokenBean;

public interface TakePhotoView extends BaseView {

    void setServiceFail();

    void setSTStoke(STStokenBean result);

    void submitReturnCarPhoto(String imagePath);

}
