package com.anythink.sdk;

/**
 * Receives the state of a shown interstitial: ShowAdUtils reports "STATUS_SUCCESS" once the ad is
 * on screen.
 */
public interface ChatStateObserver {
    void onStatus(String status);
}
