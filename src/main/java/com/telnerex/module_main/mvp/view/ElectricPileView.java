/*
 * Callbacks for a charging pile detail screen: the collect result, the collect status check,
 * station info and share data, all without BaseView.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ShareData;
import com.telnerex.module_main.bean.CollectBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

public interface ElectricPileView {

    void collect(HttpResult<Void> res);

    void checkCollect(HttpResult<CollectBean> res);

    void queryStationInfo(HttpResult<QueryStationBean> res);

    void showShare(ShareData shareData);
}
