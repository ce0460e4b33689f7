// Stand-in for SmartRefreshLayout 1.1.x: a layout around one content view; refresh / load-more state and listener calls, load-more when the content is scrolled to its end; no pull gesture, header and footer not drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View header, footer;
    private boolean refreshing, loading, noMoreData;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        child.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                if (loadMoreListener == null || loading || noMoreData || child.canScrollVertically(1) || !child.canScrollVertically(-1)) return;
                loading = true;
                loadMoreListener.onLoadMore(SmartRefreshLayout.this);
            }
        });
    }

    public void setRefreshHeader(View header) {
        this.header = header;
    }

    public void setRefreshFooter(View footer) {
        this.footer = footer;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void autoRefresh() {
        if (refreshing) return;
        refreshing = true;
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    @Override
    public void finishRefresh(boolean success) {
        // The success flag is ignored here, unlike SmartRefreshLayout, which shows a failed state
        // in its header when it is false.
        refreshing = false;
    }

    public void finishLoadMore() {
        finishLoadMore(0);
    }

    /**
     * The delay is ignored and loading ends at once, unlike SmartRefreshLayout, which finishes
     * after that many milliseconds.
     */
    public void finishLoadMore(int delayed) {
        loading = false;
    }

    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        setNoMoreData(true);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }
}
