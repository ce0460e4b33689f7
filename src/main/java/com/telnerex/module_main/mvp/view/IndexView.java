/*
 * Callbacks for the home index: the banner list as a raw HttpResult and the unwrapped home
 * statistics.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_main.bean.BannerBean;
import com.telnerex.module_main.bean.HomeStatisticsBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.util.List;

public interface IndexView {

    void setBanner(HttpResult<List<BannerBean>> res);

    void getHomeStatisticsSuccess(HomeStatisticsBean homeStatisticsBean);

}
