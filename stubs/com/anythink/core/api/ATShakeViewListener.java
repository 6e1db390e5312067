/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATShakeViewListener (com.anythink.sdk:core), which
 * the registry does not serve. Ads are not rebuilt: the app only passes it on.
 */
package com.anythink.core.api;

public interface ATShakeViewListener {
}
