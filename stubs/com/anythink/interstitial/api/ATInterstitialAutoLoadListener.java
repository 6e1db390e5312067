/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATInterstitialAutoLoadListener
 * (com.anythink.sdk:core), which the registry does not serve. Ads are not rebuilt: the stand-in
 * only ever calls onInterstitialAutoLoadFail.
 */
package com.anythink.interstitial.api;

import com.anythink.core.api.AdError;

public interface ATInterstitialAutoLoadListener {

    void onInterstitialAutoLoaded(String placementId);

    void onInterstitialAutoLoadFail(String placementId, AdError adError);
}
