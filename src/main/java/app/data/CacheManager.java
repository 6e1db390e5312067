/*
 * Keeps app-wide user state in one lazily created singleton: in-memory unlock flags and
 * config-derived translation settings, plus typed read and write helpers over SPUtils preferences
 * for quotas, timestamps and flags. Scene, role-id and home lists are stored as Gson JSON under
 * keys prefixed by getLanguagePrefix, so each language keeps its own copy and a getter only sees
 * what was saved under the language active at the time. The daily ask quota lives in
 * "ask_questions_count": resetDailyAskQuota refills it once per day, addAskQuota raises it, and
 * decrementAskQuota lowers it only while no unlock flag is set.
 */
package app.data;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.bean.PhotoStudioBean;
import com.lv.chatgpt.bean.SceneDetailsBean;
import com.lv.chatgpt.bean.SceneHeatListBean;
import com.lv.chatgpt.bean.SceneListBean;
import com.lv.chatgpt.bean.TravelWorldBean;
import com.lv.chatgpt.util.ConfigUtil;

import app.support.AdGateUtil;
import app.support.FeatureSwitchUtil;
import app.support.SameDayUtil;
import app.support.SceneSettings;
import app.support.TodayUtil;

import app.support.FragmentDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reach it through getInstance(); the fields below exist once per process and start from their
 * defaults on every restart, while values kept through SPUtils survive restarts.
 */
public class CacheManager {

    public int dataVersion = 1;
    public String appKey = "YOUR_APP_KEY";

    public long conversionTime = 0L;


    /**
     * The six unlock flags are held in memory only; nothing in this class persists or restores
     * them, and hasAnyUnlock ORs all six together.
     */
    public boolean isPhotoStudioUnlocked = false;
    public boolean isTravelWorldUnlocked = false;
    public boolean isChangeFacesUnlocked = false;
    public boolean isBackgroundReplaceUnlocked = false;
    public boolean isImageToImageUnlocked = false;
    public boolean isSceneUnlocked = false;

    /**
     * Filled by cacheCardStacks and keyed by PhotoStudioBean name; lives in memory only.
     */
    public HashMap<String, List<TravelWorldBean>> cardStacksByName = new HashMap<>();

    /**
     * When the remote config was last parsed (ConfigUtil sets it); 0 until then.
     */
    public long configUpdateTime = 0L;

    /**
     * How prompts are translated for image generation, from config "TRANSLATION_TYPE" (default 1):
     * 0 uses the woaifanyi translator, any other value the Microsoft translator.
     */
    public int translateMode = 1;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, on the first
     * getInstance() call, and JVM class initialization makes that happen once even across threads.
     */
    public static class CacheManagerHolder {
        public static final CacheManager INSTANCE = new CacheManager();

        public static CacheManager getInstance() {
            return INSTANCE;
        }
    }

    public static final CacheManager getInstance() {
        return CacheManagerHolder.getInstance();
    }

    /**
     * Returns true at most once per calendar day: when the stored
     * "first_daily_subscription_popover" time is not today it stamps the current time and returns
     * true, so every later call that day returns false. Calling it just to look at the state uses
     * up that day's true.
     */
    public boolean checkFirstDailySubscription() {
        if (!SameDayUtil.isSameDay(getFirstDailySubscriptionTime())) {
            SPUtils.getInstance().put("first_daily_subscription_popover", System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * Reads the flags of the singleton rather than of this, which is the same object when callers
     * go through getInstance(); the boxed Boolean it returns is never null.
     */
    public Boolean hasAnyUnlock() {
        return getInstance().isPhotoStudioUnlocked || getInstance().isTravelWorldUnlocked || getInstance().isChangeFacesUnlocked || getInstance().isBackgroundReplaceUnlocked
                || getInstance().isImageToImageUnlocked || getInstance().isSceneUnlocked;
    }

    /**
     * Call before reading the quota so a new day starts from the configured allowance. The count
     * is overwritten, not added to, so uses granted by addAskQuota on an earlier day are dropped:
     * 12 left yesterday with DEFAULT_TIMES_PER_DAY at 5 gives 5 today. The count is written before
     * the timestamp, so the stamp only marks a finished reset.
     */
    public void resetDailyAskQuota() {
        if (!SameDayUtil.isSameDay(getFirstAskQuestionsTime())) {
            //跨天，重置问答次数
            SPUtils.getInstance().put("ask_questions_count", ConfigUtil.getInstance().getInt("DEFAULT_TIMES_PER_DAY", 5));
            SPUtils.getInstance().put("first_day_ask_questions", System.currentTimeMillis());
        }
    }

    /**
     * The key is prefix plus name, e.g. "zhSCENE_DATA" in Chinese and "enSCENE_DATA" otherwise;
     * getSceneData reads it back with the same prefix rule.
     */
    public void saveSceneData(List<SceneDetailsBean> sceneData) {
        String sceneDataString = GsonUtils.toJson(sceneData);
        SPUtils.getInstance().put(getLanguagePrefix() + "SCENE_DATA", sceneDataString);
    }

    /**
     * Gson writes the Long map keys as JSON object keys, and the TypeToken in getSceneMapData
     * turns them back into Long.
     */
    public void saveSceneMapData(HashMap<Long, SceneDetailsBean> sceneData) {
        String sceneDataString = GsonUtils.toJson(sceneData);
        SPUtils.getInstance().put(getLanguagePrefix() + "SCENE_MAP_DATA", sceneDataString);
    }

    public void saveCheckedRoseIds(List<Long> sceneData) {
        String sceneDataString = GsonUtils.toJson(sceneData);
        SPUtils.getInstance().put(getLanguagePrefix() + "CHECK_ROSE_ID", sceneDataString);
    }

    public void saveHomeTopData(List<SceneDetailsBean> sceneData) {
        String sceneDataString = GsonUtils.toJson(sceneData);
        SPUtils.getInstance().put(getLanguagePrefix() + "HOME_TOP_DATA_INFO", sceneDataString);
    }

    /**
     * A later entry with the same name replaces an earlier one, and names absent from the list
     * keep their old stacks.
     */
    public void cacheCardStacks(List<PhotoStudioBean> list) {
        for (int i = 0; i < list.size(); i++) {
            cardStacksByName.put(list.get(i).getName(), list.get(i).getCardStackBeanList());
        }
    }

    public void saveSceneListData(List<SceneListBean> sceneData) {
        String sceneDataString = GsonUtils.toJson(sceneData);
        SPUtils.getInstance().put(getLanguagePrefix() + "SCENE_LIST_DATA", sceneDataString);
    }

    public void saveSceneHeatList(List<SceneHeatListBean> heatListData) {
        String heatListDataString = GsonUtils.toJson(heatListData);
        SPUtils.getInstance().put(getLanguagePrefix() + "SCENE_HEAT_LIST_DATA", heatListDataString);
    }

    /**************************************SharedPreferences**********************************************/
    public void setPhotoSetSaved(boolean isSave) {
        SPUtils.getInstance().put("A_SET_OF_PHOTOS", isSave);
    }

    //更新购买时间
    public void setDailyPurchaseTime(long time) {
        // isDailyPurchaseToday checks this stored value against today with TodayUtil.
        SPUtils.getInstance().put("DAILY_PURCHASE_TIME", time);
    }


    public void setConversionTime(Long conversionTime) {
        // getConversionTime reads this value back, but only when AdGateUtil allows it.
        SPUtils.getInstance().put("CONVERSION_TIME", conversionTime);
    }

    //兑换码
    public void setExchangeOrNot(Boolean exchangeOrNot) {
        SPUtils.getInstance().put("EXCHANGE_OR_NOT", exchangeOrNot);
    }

    //facebook登录
    public void setFbRegistered(boolean registered) {
        SPUtils.getInstance().put("FB_REGISTER", registered);
    }

    public void setFloatingWindowEnabled(boolean enable) {
        SPUtils.getInstance().put("floating_window_switch", enable);
    }


    /**
     * Starts from 5 when the key was never written, like every other quota read: an absent key
     * with num 3 stores 8. A negative num lowers the count.
     */
    public void addAskQuota(int num) {
        int count = SPUtils.getInstance().getInt("ask_questions_count", 5);
        SPUtils.getInstance().put("ask_questions_count", count + num);
    }

    /**
     * Unlocked users are not charged. There is no floor, so a call at 0 stores -1, which
     * hasAskQuota still reports as no quota.
     */
    public void decrementAskQuota() {
        if (!hasAnyUnlock()) {
            int count = SPUtils.getInstance().getInt("ask_questions_count", 5);
            SPUtils.getInstance().put("ask_questions_count", count - 1);
        }
    }


    public boolean isPhotoSetSaved() {
        return SPUtils.getInstance().getBoolean("A_SET_OF_PHOTOS", false);
    }

    /**
     * Every language SceneSettings does not report as Chinese shares the "en" keys.
     */
    public String getLanguagePrefix() {
        return SceneSettings.isChinese() ? "zh" : "en";
    }

    public String getAskQuotaText() {
        return String.valueOf(SPUtils.getInstance().getInt("ask_questions_count", 5));
    }

    public boolean hasAskQuota() {
        // Same default of 5, so a fresh install has quota before resetDailyAskQuota first runs.
        return SPUtils.getInstance().getInt("ask_questions_count", 5) > 0;
    }

    public boolean isDailyPurchaseToday() {
        long time = SPUtils.getInstance().getLong("DAILY_PURCHASE_TIME", 0L);
        return TodayUtil.isToday(time);
    }

    public boolean isExchangeOrNot() {
        return SPUtils.getInstance().getBoolean("EXCHANGE_OR_NOT", false);
    }

    public boolean isFbRegistered() {
        return SPUtils.getInstance().getBoolean("FB_REGISTER", false);
    }

    public boolean isFloatingWindowEnabled() {
        return SPUtils.getInstance().getBoolean("floating_window_switch", false);
    }

    /**
     * Whatever GsonUtils parses from the stored string, a null or empty result gives a new
     * ArrayList, so callers never receive null.
     */
    public List<SceneDetailsBean> getSceneData() {
        String storedData = SPUtils.getInstance().getString(getLanguagePrefix() + "SCENE_DATA");
        List<SceneDetailsBean> parsedData = GsonUtils.fromJson(storedData, new TypeToken<List<SceneDetailsBean>>() {
        }.getType());
        if (parsedData != null && !parsedData.isEmpty()) {
            return parsedData;
        }
        return new ArrayList<>();
    }

    /**
     * Same fallback as getSceneData, here with a new HashMap.
     */
    public HashMap<Long, SceneDetailsBean> getSceneMapData() {
        String storedData = SPUtils.getInstance().getString(getLanguagePrefix() + "SCENE_MAP_DATA");
        HashMap<Long, SceneDetailsBean> parsedData = GsonUtils.fromJson(storedData, new TypeToken<HashMap<Long, SceneDetailsBean>>() {
        }.getType());
        if (parsedData != null && !parsedData.isEmpty()) {
            return parsedData;
        }
        return new HashMap<>();
    }

    public List<Long> getCheckedRoseIds() {
        String storedData = SPUtils.getInstance().getString(getLanguagePrefix() + "CHECK_ROSE_ID");
        List<Long> parsedData = GsonUtils.fromJson(storedData, new TypeToken<List<Long>>() {
        }.getType());
        if (parsedData != null && !parsedData.isEmpty()) {
            return parsedData;
        }
        return new ArrayList<>();
    }

    public Long getConversionTime() {
        // Reports 0 whenever AdGateUtil does not allow it, whatever is stored, and
        // isSubscriptionExpired then receives that 0.
        if (AdGateUtil.isAllowed(MyApplication.getInstance())) {
            return SPUtils.getInstance().getLong("CONVERSION_TIME", 0L);
        } else return 0L;
    }

    public Long getFirstCopyTime() {
        return SPUtils.getInstance().getLong("FIRST_COPY", 0L);
    }


    public long getFirstDailySubscriptionTime() {
        // Unlike the getters nearby, no default is passed, so SPUtils' own default is returned
        // when nothing was stored, and SameDayUtil receives that value on first use.
        return SPUtils.getInstance().getLong("first_daily_subscription_popover");
    }

    public long getFirstAskQuestionsTime() {
        return SPUtils.getInstance().getLong("first_day_ask_questions");
    }

    public Long getFirstSharingAppTime() {
        return SPUtils.getInstance().getLong("FIRST_SHARING_APP_TIMESTAMP", 0L);
    }

    public Long getFirstStartAppTime() {
        return SPUtils.getInstance().getLong("FIRST_START_APP_TIMESTAMP", 0L);
    }

    //获取第一次观看视频的时间
    public Long getFirstWatchVideoTime() {
        return SPUtils.getInstance().getLong("FIRST_WATCH_VIDEO", 0L);
    }

    public List<SceneDetailsBean> getHomeTopData() {
        String storedData = SPUtils.getInstance().getString(getLanguagePrefix() + "HOME_TOP_DATA_INFO");
        List<SceneDetailsBean> parsedData = GsonUtils.fromJson(storedData, new TypeToken<List<SceneDetailsBean>>() {
        }.getType());
        if (parsedData != null && !parsedData.isEmpty()) {
            return parsedData;
        }
        return new ArrayList<>();
    }

    public boolean isScreenshotPermissionGranted() {
        return SPUtils.getInstance().getBoolean("SCREENSHOT_PERMISSION", false);
    }


    public List<SceneListBean> getSceneListData() {
        String storedData = SPUtils.getInstance().getString(getLanguagePrefix() + "SCENE_LIST_DATA");
        List<SceneListBean> parsedData = GsonUtils.fromJson(storedData, new TypeToken<List<SceneListBean>>() {
        }.getType());
        if (parsedData != null && !parsedData.isEmpty()) {
            return parsedData;
        }
        return new ArrayList<>();
    }

    public List<SceneHeatListBean> getSceneHeatListData() {
        String storedData = SPUtils.getInstance().getString(getLanguagePrefix() + "SCENE_HEAT_LIST_DATA");
        List<SceneHeatListBean> parsedData = GsonUtils.fromJson(storedData, new TypeToken<List<SceneHeatListBean>>() {
        }.getType());
        if (parsedData != null && !parsedData.isEmpty()) {
            return parsedData;
        }
        return new ArrayList<>();
    }


    public void showDialogIfEligible(Context context) {
        // Shows the dialog only when the feature switch is on and nothing is unlocked; a context
        // that is not a FragmentActivity, such as an application context, shows nothing.
        if (FeatureSwitchUtil.isEnabled() && !getInstance().hasAnyUnlock()) {
            if (context instanceof FragmentActivity) {
                FragmentDialogUtil.show((FragmentActivity) context, CacheManager::ignoreResult);
            }
        }
    }

    /**
     * No-op callback handed to FragmentDialogUtil.show, so the dialog's string result is
     * discarded.
     */
    public static void ignoreResult(String value) {
    }

    /**
     * Picks up the config values kept here (translation mode and translator key) each time the
     * remote config is parsed.
     */
    public void onConfigUpdated() {
        translateMode = ConfigUtil.getInstance().getInt("TRANSLATION_TYPE", 1);
        // Falls back to the current appKey, so a config without "MICROSOFT_TRANSLATION_KEY" keeps
        // the last value instead of clearing it.
        appKey = ConfigUtil.getInstance().getString("MICROSOFT_TRANSLATION_KEY", appKey);
    }

    /**
     * VIP means any unlock flag is set.
     */
    public boolean isVip() {
        return hasAnyUnlock();
    }

    /**
     * Without VIP, free uses are the daily ask quota.
     */
    public boolean hasFreeTrial() {
        return hasAskQuota();
    }

    public void consumeFreeCount() {
        // Same rule as decrementAskQuota: VIP users keep their count.
        decrementAskQuota();
    }

    /**
     * Whether the daily pass has run out, i.e. its purchase is more than a day old (what
     * isDailyPurchaseToday answers). The daily purchase check and the keyboard read it under
     * these names before setting the travel-world flag to its opposite.
     */
    public boolean isDaily() {
        return isDailyPurchaseToday();
    }

    public boolean isTravelWorldLocked() {
        // Returns exactly what isDailyPurchaseToday returns, true when the stored daily purchase
        // time falls today.
        return isDailyPurchaseToday();
    }

    /**
     * The redeemed (or server-granted) VIP time is over; it never started when nothing was
     * redeemed.
     */
    public boolean isSubscriptionExpired() {
        return TodayUtil.isExpired(getConversionTime());
    }
}
