/*
 * Delivers recommended stations as a raw HttpResult list wrapper.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.entity.StationRecommendBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.util.List;

public interface StationView {
    void getStationRecommendSuccess(HttpResult<List<StationRecommendBean>> res);
}
