// Stand-in for PullToRefreshLayout: a layout around one content view that starts load-more when the content is scrolled to its end; no pull gesture.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    private BaseRefreshListener listener;
    private boolean canLoadMore = true, loading;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        child.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                if (listener == null || !canLoadMore || loading || child.canScrollVertically(1) || !child.canScrollVertically(-1)) return;
                loading = true;
                listener.loadMore();
            }
        });
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored here, unlike PullToRefreshLayout, which turns pull-to-refresh on or off
     * with it.
     */
    public void setCanRefresh(boolean canRefresh) {
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void finishLoadMore() {
        loading = false;
    }
}
