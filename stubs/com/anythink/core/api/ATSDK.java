/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATSDK (com.anythink.sdk:core), which the registry
 * does not serve. Ads are not rebuilt: the app only names this class (for log tags).
 */
package com.anythink.core.api;

public final class ATSDK {

    private ATSDK() {
    }
}
