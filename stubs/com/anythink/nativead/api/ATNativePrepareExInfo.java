/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATNativePrepareExInfo (com.anythink.sdk:core), which
 * the registry does not serve. Ads are not rebuilt: the views the app registers are accepted and
 * not used.
 */
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {

    public void setCreativeClickViewList(List<View> views) {
    }
}
