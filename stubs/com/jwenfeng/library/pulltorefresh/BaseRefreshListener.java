// Stand-in for PullToRefreshLayout (com.jwenfeng.library.pulltorefresh): told when a refresh or load-more starts.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
