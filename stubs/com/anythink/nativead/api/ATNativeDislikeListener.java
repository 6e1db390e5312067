/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATNativeDislikeListener (com.anythink.sdk:core),
 * which the registry does not serve. Ads are not rebuilt: no native ad exists, so it is never
 * called.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {

    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo);
}
