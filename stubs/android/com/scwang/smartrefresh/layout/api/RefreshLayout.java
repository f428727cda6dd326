// Stand-in for the SmartRefreshLayout v1 library (the used version is not served), written from its callers.
package com.scwang.smartrefresh.layout.api;

/**
 * A pull-to-refresh container as its refresh listener sees it.
 */
public interface RefreshLayout {

    /**
     * Turns pulling up to load more on or off.
     */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /**
     * Ends the refresh after the given milliseconds.
     */
    RefreshLayout finishRefresh(int delayed);
}
