/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATNativeEventExListener (com.anythink.sdk:core),
 * which the registry does not serve. Ads are not rebuilt: no native ad exists, so it is never
 * called.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventExListener extends ATNativeEventListener {

    void onDeeplinkCallback(ATNativeAdView view, ATAdInfo adInfo, boolean isSuccess);
}
