/*
 * The same callbacks as ElectricPileView, except that the station info callback is named
 * queryStationSuccess. It also does not extend BaseView.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ShareData;
import com.telnerex.module_main.bean.CollectBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

public interface PowerStationDetailView {

    void collect(HttpResult<Void> res);

    void checkCollect(HttpResult<CollectBean> res);

    void queryStationSuccess(HttpResult<QueryStationBean> res);

    void showShare(ShareData shareData);
}
