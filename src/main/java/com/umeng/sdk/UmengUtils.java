/*
 * Wraps the analytics SDK. UmengInit records policy consent as granted and initializes with the
 * app key, channel "html" and phone device type; onEvent sends one key-value pair as an event.
 */
package com.umeng.sdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng  的统计数据初始化
 */

public class UmengUtils {

    private static final String mAppkey = "YOUR_UMENG_APPKEY";

    public static void UmengInit(Context context) {
        UMConfigure.submitPolicyGrantResult(context, true);
        UMConfigure.init(context, mAppkey, "html", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * Each call builds a fresh map holding just this single key-value pair.
     */
    public static void onEvent(Context context, String eventId, String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEventObject(context, eventId, map);
    }
}
