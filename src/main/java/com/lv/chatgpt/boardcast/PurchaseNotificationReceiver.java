/*
 * Handles a broadcast by reading the shared cache singleton and showing the purchase notice
 * through the helper only when the cache reports no unlock of any kind.
 */
package com.lv.chatgpt.boardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.support.PurchaseNoticeHelper;

import app.data.CacheManager;

public class PurchaseNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CacheManager cacheManager = CacheManager.getInstance();
        if (!cacheManager.hasAnyUnlock()) {
            PurchaseNoticeHelper.showPurchaseNotice(context);
        }
    }
}
