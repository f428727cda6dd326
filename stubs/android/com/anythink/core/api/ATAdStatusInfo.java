// Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: a plain holder for an ad's loading/ready state.
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean loading;
    private final boolean ready;

    public ATAdStatusInfo(boolean loading, boolean ready) {
        this.loading = loading;
        this.ready = ready;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public String toString() {
        return "ATAdStatusInfo{isLoading=" + loading + ", isReady=" + ready + "}";
    }
}
