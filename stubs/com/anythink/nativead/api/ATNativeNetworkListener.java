/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATNativeNetworkListener (com.anythink.sdk:core),
 * which the registry does not serve. Ads are not rebuilt: the stand-in only ever calls
 * onNativeAdLoadFail.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {

    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
