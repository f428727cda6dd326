// Stand-in for the SmartRefreshLayout v1 library (the used version is not served), written from its callers.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /**
     * The user pulled down far enough to refresh.
     */
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
