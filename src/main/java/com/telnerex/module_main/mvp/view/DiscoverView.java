/*
 * Callbacks for the discover screen. Navigation and news lists arrive as raw HttpResult wrappers,
 * along with share data and a request to open a web view. It does not extend BaseView.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.entity.ShareData;
import com.telnerex.module_main.bean.NavigationBean;
import com.telnerex.module_main.bean.NewsBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.util.List;

public interface DiscoverView {

    /**
     * 跳转到webview
     */
    void toWebView();

    void discoverNavigation(HttpResult<List<NavigationBean>> res);

    void findNews(HttpResult<List<NewsBean>> res);

    void shareInfo(ShareData res);
}
