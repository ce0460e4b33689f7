/*
 * Presenter for the site list screen; its constructor is empty and it holds no state or requests.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_vehicle.mvp.view.SiteListView;

/**
 * 站点列表页面的presenter
 */
public class SiteListPresenter extends BasePresenter<SiteListView> {
    public SiteListPresenter(){


    }
}
