/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATAdStatusInfo (com.anythink.sdk:core), which the
 * registry does not serve. Ads are not rebuilt: the status is always not loading, not ready, no
 * top ad.
 */
package com.anythink.core.api;

public class ATAdStatusInfo {

    private final boolean loading;
    private final boolean ready;
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean loading, boolean ready, ATAdInfo topAdInfo) {
        this.loading = loading;
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
