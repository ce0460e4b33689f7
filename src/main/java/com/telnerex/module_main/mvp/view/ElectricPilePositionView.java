/*
 * Takes the charging pile position list as a raw HttpResult wrapper.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_main.bean.ElectricPilePositionBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.util.List;

public interface ElectricPilePositionView {

    void stationListSuccess(HttpResult<List<ElectricPilePositionBean>> res);
}
