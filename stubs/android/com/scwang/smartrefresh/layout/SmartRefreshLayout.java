// Stand-in for the SmartRefreshLayout v1 library (the used version is not served), written from its callers.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Pull-down refresh on the served SwipeRefreshLayout. It offers no pull-up loading.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private final Runnable mFinishRefresh = new Runnable() {
        @Override
        public void run() {
            setRefreshing(false);
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) null);
    }

    /**
     * This layout has no pull-up loading, so there is nothing to switch: off (what callers ask
     * for) is already the case.
     */
    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        // This stub ignores the argument, so true gives no pull-up loading, unlike
        // SmartRefreshLayout.
        return this;
    }

    /**
     * Calls listener.onRefresh with this layout when the user pulls down; with null, a pull ends
     * itself after a second. (The
     * listener type is spelled out because OnRefreshListener alone names SwipeRefreshLayout's.)
     */
    public RefreshLayout setOnRefreshListener(
            final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        if (listener == null) {
            super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    finishRefresh(1000);
                }
            });
        } else {
            super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    listener.onRefresh(SmartRefreshLayout.this);
                }
            });
        }
        return this;
    }

    /**
     * Hides the refresh spinner after delayed milliseconds.
     */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        removeCallbacks(mFinishRefresh);
        postDelayed(mFinishRefresh, Math.max(0, delayed));
        return this;
    }
}
