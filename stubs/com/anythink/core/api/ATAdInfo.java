/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATAdInfo (com.anythink.sdk:core), which the registry
 * does not serve. Ads are not rebuilt: no ad is ever filled, so no real ad info exists.
 */
package com.anythink.core.api;

public class ATAdInfo {

    @Override
    public String toString() {
        return "ATAdInfo{}";
    }
}
