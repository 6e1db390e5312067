/*
 * Holds remote configuration as key/value strings in a concurrent map, which starts empty, so
 * every getter returns its default until the first fetch finishes. Creating the singleton starts a
 * background fetch. fetchConfig hands non-empty data to parseConfig, which keeps, for each key,
 * the items that match the running app version. It then replaces the whole map, notifies
 * CacheManager, stamps the update time and posts ConfigUpdateEvent. The typed getters parse the
 * stored strings and fall back to the caller's default when a key is absent or a value will not
 * parse.
 */
package com.lv.chatgpt.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;

import app.remote.ConfigFetcher;

import app.support.ThreadPools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONArray;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

import app.data.CacheManager;

public class ConfigUtil {

    public int state = 0;

    /**
     * Read by callers on any thread while parseConfig, running on a background thread, replaces
     * its contents.
     */
    public ConcurrentMap<String, ConfigItem> configMap = new ConcurrentHashMap<>();

    /**
     * Holder is loaded only on the first getInstance call, so the instance, and the fetch its
     * constructor starts, are created lazily and once.
     */
    public static class Holder {
        public final static ConfigUtil INSTANCE = new ConfigUtil();
    }

    public static ConfigUtil getInstance() {
        return ConfigUtil.Holder.INSTANCE;
    }

    /**
     * Each construction starts a fetch, including direct use of this public constructor.
     */
    public ConfigUtil() {
        loadAsync();
    }

    /**
     * parseBoolean never throws: only "true" in any letter case gives true, so a value such as
     * "yes" gives false, not def.
     */
    public Boolean getBoolean(String key, Boolean def) {
        ConfigItem item = configMap.get(key);
        if (item != null) {
            try {
                return Boolean.parseBoolean(item.value);
            } catch (Exception e) {
                return def;
            }
        } else {
            return def;
        }
    }

    /**
     * A value like "abc" makes parseFloat throw and returns def; "1.5" returns 1.5.
     */
    public float getFloat(String key, float def) {
        ConfigItem item = configMap.get(key);
        if (item != null) {
            String value = item.value;
            try {
                return Float.parseFloat(value);
            } catch (Exception e) {
                return def;
            }
        } else {
            return def;
        }
    }

    /**
     * Only whole numbers parse: "2.0" throws and yields def.
     */
    public int getInt(String key, int def) {
        ConfigItem item = configMap.get(key);
        if (item != null) {
            String value = item.value;
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return def;
            }
        } else {
            return def;
        }
    }

    /**
     * The int default is widened to long when returned.
     */
    public long getLong(String key, int def) {
        ConfigItem item = configMap.get(key);
        if (item != null) {
            String value = item.value;
            try {
                return Long.parseLong(value);
            } catch (Exception e) {
                return def;
            }
        } else {
            return def;
        }
    }

    /**
     * Returns the stored value as is, even an empty string, because optString gives "" when an
     * item has no "v".
     */
    public String getString(String key, String def) {
        ConfigItem item = configMap.get(key);
        if (item != null) {
            return item.value;
        } else {
            return def;
        }
    }

    /**
     * Can be called again to refresh, and each call queues another background fetch.
     */
    public void loadAsync() {
        ThreadPools.runInBackground(() -> fetchConfig());
    }

    private void fetchConfig() {
        Object result = ConfigFetcher.fetchConfig();
        // A null or empty result leaves the current map untouched and nothing is stored.
        if (result != null) {
            String data = result.toString();
            if (!TextUtils.isEmpty(data)) {
                parseConfig(data);
                // Runs after parseConfig, which swallows its own exceptions, so the raw text is
                // saved under "CONFIG_DATA" even when parsing failed.
                SPUtils.getInstance().put("CONFIG_DATA", data);
            }
        }
    }

    /**
     * Each key maps to an array of items, and a later applicable item overwrites an earlier one.
     * For example, with "X":[{"v":"a"},{"v":"b","l":200}], version 250 keeps "b" and version 100
     * keeps "a". A key with no applicable item is left out. Malformed JSON, or a non-array value
     * that makes array.length() throw, stops the whole parse, and the exception is swallowed.
     */
    public void parseConfig(String config) {
        try {
            JSONObject jo = new JSONObject(config);
            Map<String, ConfigItem> newMap = new HashMap<>();
            Iterator<String> iterator = jo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray array = jo.optJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject subJo = array.optJSONObject(i);
                    ConfigItem item = new ConfigItem(subJo);
                    boolean open = item.isApplicable();
                    if (open) {
                        newMap.put(key, item);
                    }
                }
            }
            // Reached only after the whole input has parsed, so a failure part-way keeps the
            // previous map and posts no event.
            configMap.clear();
            configMap.putAll(newMap);
            // CacheManager is notified and stamped before the EventBus event goes out, so
            // subscribers see the updated time.
            notifyConfigUpdated();
            CacheManager.getInstance().configUpdateTime = System.currentTimeMillis();
            EventBus.getDefault().post(new ConfigUpdateEvent());
        } catch (Exception e) {
        }

    }

    public final void notifyConfigUpdated() {
        CacheManager.getInstance().onConfigUpdated();
    }

    @Keep
    public class ConfigUpdateEvent {
    }

    /**
     * Missing "l" or "h" become 0 through optInt, which counts as an open bound.
     */
    public static class ConfigItem {
        public String value;
        public int lowVersion;
        public int highVersion;

        public ConfigItem(JSONObject jo) {
            this.value = jo.optString("v");
            this.lowVersion = jo.optInt("l");
            this.highVersion = jo.optInt("h");
        }

        // Applies only when the current version lies within [lv, hv]; a bound <= 0 is open.
        public boolean isApplicable() {
            if (lowVersion <= 0 && highVersion <= 0) {
                return true;
            }
            // The version code is a long, compared against the int bounds.
            long today = AppUtils.getAppVersionCode();

            // With l=100 and h=0, version 120 applies. With l=100 and h=200, version 250 does not.
            if (lowVersion > 0) {
                if (highVersion <= 0) {
                    return today >= lowVersion;
                } else {
                    return today >= lowVersion && today <= highVersion;
                }
            } else {
                // Only an upper bound is set here: with h=100, version 90 applies and 101 does
                // not.
                return today <= highVersion;
            }
        }

        /**
         * Labels the bounds lv and hv in the text.
         */
        @Override
        public String toString() {
            return "Config{" + "value='" + value + '\'' + ", lv=" + lowVersion + ", hv=" + highVersion + '}';
        }
    }
}
