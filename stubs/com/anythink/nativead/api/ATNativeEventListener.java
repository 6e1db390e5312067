/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATNativeEventListener (com.anythink.sdk:core), which
 * the registry does not serve. Ads are not rebuilt: no native ad exists, so it is never called.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {

    void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo);

    void onAdClicked(ATNativeAdView view, ATAdInfo adInfo);

    void onAdVideoStart(ATNativeAdView view);

    void onAdVideoEnd(ATNativeAdView view);

    void onAdVideoProgress(ATNativeAdView view, int progress);
}
