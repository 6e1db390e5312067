/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATSDK (com.anythink.sdk:core), which the registry
 * does not serve. Ads are not rebuilt: init only keeps the context; every load answers "no ad".
 */
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {

    private static Context context;

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.context = context.getApplicationContext();
    }
}
