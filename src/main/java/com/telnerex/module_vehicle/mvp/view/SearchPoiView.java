/*
 * Place search view: history and results come in as plain lists, results with the key that
 * produced them, and the other calls set or reset the load-more state.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.SearchPoiInfo;

import java.util.List;

public interface SearchPoiView extends BaseView {
    void setHistoryAdapter(List<SearchPoiInfo> historyList);

    void setPoiAdapter(List<SearchPoiInfo> poiList, String mSearchKey);

    /**
     * 空搜――请输入搜索条件
     *
     */
    void setNoData();

    /**
     * 重置加载更多数据的状态
     */
    void loadfinfish();

    void loadFinishMoreData();

    void setNoMoreDataFalse();

    void setNoMoreDataTrue();
}
