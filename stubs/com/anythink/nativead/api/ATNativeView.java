/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ATNativeView (com.anythink.sdk:core), which the
 * registry does not serve. Ads are not rebuilt: an empty container the app lays out; no ad is put
 * in it.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;

public class ATNativeView extends ATNativeAdView {

    public ATNativeView(Context context) {
        super(context);
    }

    public ATNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ATNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
