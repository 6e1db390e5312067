/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATInterstitialExListener (com.anythink.sdk:core),
 * which the registry does not serve. Ads are not rebuilt: its extra callbacks are never called.
 */
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;

public interface ATInterstitialExListener extends ATInterstitialListener {

    void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess);

    void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo);
}
