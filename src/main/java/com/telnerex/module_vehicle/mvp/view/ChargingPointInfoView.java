/*
 * View for the panel shown after a scan; it gets the raw HttpResult of a station query, so the
 * implementation reads the code and data itself.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

/**
 * 扫码后面板的view
 */
public interface ChargingPointInfoView extends BaseView {
    void queryStationInfo(HttpResult<QueryStationBean> result);
}
