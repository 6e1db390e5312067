/*
 * Notice about subscription changes carrying one string. The string can be read or written either
 * directly through the public field or through the getter and setter, and @Keep protects the class
 * from code shrinking.
 */
package com.lv.chatgpt.event;

import androidx.annotation.Keep;

@Keep
public class RefreshSubscription {

    public String subscriptionRefresh;

    public RefreshSubscription(String subscriptionRefresh) {
        this.subscriptionRefresh = subscriptionRefresh;
    }

    public String getSubscriptionRefresh() {
        return subscriptionRefresh;
    }

    public void setSubscriptionRefresh(String subscriptionRefresh) {
        this.subscriptionRefresh = subscriptionRefresh;
    }

    @Override
    public String toString() {
        return "RefreshSubscription{" +
                "subscriptionRefresh='" + subscriptionRefresh + '\'' +
                '}';
    }
}
