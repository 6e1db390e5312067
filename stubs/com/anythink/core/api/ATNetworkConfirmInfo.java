/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATNetworkConfirmInfo (com.anythink.sdk:core), which
 * the registry does not serve. Ads are not rebuilt: the app only receives it in a callback that
 * never comes.
 */
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
