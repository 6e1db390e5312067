/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATAdSourceStatusListener (com.anythink.sdk:core),
 * which the registry does not serve. Ads are not rebuilt: the stand-in never calls it.
 */
package com.anythink.core.api;

public interface ATAdSourceStatusListener {

    void onAdSourceBiddingAttempt(ATAdInfo adInfo);

    void onAdSourceBiddingFilled(ATAdInfo adInfo);

    void onAdSourceBiddingFail(ATAdInfo adInfo, AdError adError);

    void onAdSourceAttempt(ATAdInfo adInfo);

    void onAdSourceLoadFilled(ATAdInfo adInfo);

    void onAdSourceLoadFail(ATAdInfo adInfo, AdError adError);
}
