/*
 * Measures how long selected screens stay alive and reports that time as an analytics event. As an
 * activity lifecycle callback, it records an elapsedRealtime start when a tracked activity is
 * created and, when that activity is destroyed, reports the difference under the event name mapped
 * from its simple class name. The three maps and sets are shared state. The tracked set starts
 * empty and so does the name-to-event map. register, setTrackedActivities and initPageKeys must
 * all have run before any duration is reported under a real event name.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.view.BgReplaceActivity;
import com.lv.chatgpt.view.ChatActivity;
import com.lv.chatgpt.view.SwapAct;
import com.lv.chatgpt.view.SwapChooseAct;
import com.lv.chatgpt.view.new_view.AIKeyboardActivity;
import com.lv.chatgpt.view.new_view.NewMainActivity;
import com.lv.chatgpt.view.new_view.chat.AiChatActivity;
import com.lv.chatgpt.view.new_view.chat.NewChatActivity;
import com.lv.chatgpt.view.new_view.image_to_image.NewImg2ImgActivity;
import com.lv.chatgpt.view.new_view.image_to_image.NewImg2ImgChooseActivity;
import com.lv.chatgpt.view.new_view.image_to_image.NewImg2ImgDrawingActivity;
import com.lv.chatgpt.view.new_view.image_to_image.NewImg2ImgResultActivity;
import com.lv.chatgpt.view.new_view.vincent_diagram.NewTxToImgActivity;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;
import app.data.EventNames;
import app.data.ParamKeys;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ActivityStayTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Lazily created by getInstance on first use; the check-then-create is not synchronized, so
     * the first call should come from one thread.
     */
    public static ActivityStayTracker instance;
    /**
     * Keyed by simple class name, so two live instances of the same activity share one entry: the
     * later create overwrites the start, and the first destroy consumes it.
     */
    public Map<String, Long> activityStartTimes = new HashMap<>();
    /**
     * Matched by exact runtime class through contains(getClass()), so a subclass of a listed
     * activity is not tracked.
     */
    public Set<Class<? extends Activity>> trackedActivities = new HashSet<>();
    /**
     * Simple class name to event name; a destroyed tracked activity with no entry here is reported
     * with a null event name.
     */
    public Map<String, String> pageKeys = new HashMap<>();

    public static ActivityStayTracker getInstance() {
        if (instance == null) {
            instance = new ActivityStayTracker();
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Start times are taken at creation, not resume, so the reported time includes periods
        // spent in the background.
        if (trackedActivities.contains(activity.getClass())) {
            recordStart(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Reporting happens only on destroy, so a process killed while the activity is alive never
        // reports its stay.
        if (trackedActivities.contains(activity.getClass())) {
            reportPageStay(activity);
        }
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        // Because setTrackedActivities keeps the caller's set object, this clear also empties that
        // set; pageKeys is left filled.
        activityStartTimes.clear();
        trackedActivities.clear();
    }

    public void setTrackedActivities(Set<Class<? extends Activity>> activities) {
        // Stores the given reference as is, not a copy.
        this.trackedActivities = activities;
    }

    /**
     * Builds a new set on each call with the same 13 classes that initPageKeys maps, so passing it
     * to setTrackedActivities gives each tracked screen an event name.
     */
    public Set<Class<? extends Activity>> getTrackedActivityTypes() {
        Set<Class<? extends Activity>> tracked = new HashSet<>();
        tracked.add(NewMainActivity.class);
        tracked.add(AIKeyboardActivity.class);
        tracked.add(AiChatActivity.class);
        tracked.add(ChatActivity.class);
        tracked.add(NewChatActivity.class);
        tracked.add(NewTxToImgActivity.class);
        tracked.add(NewImg2ImgActivity.class);
        tracked.add(NewImg2ImgChooseActivity.class);
        tracked.add(NewImg2ImgDrawingActivity.class);
        tracked.add(NewImg2ImgResultActivity.class);
        tracked.add(BgReplaceActivity.class);
        tracked.add(SwapChooseAct.class);
        tracked.add(SwapAct.class);
        return tracked;
    }

    // 页面Key初始化(用于上报页面停留时长)
    public void initPageKeys() {
        // Keys must equal getSimpleName() of the tracked classes, since both recordStart and
        // reportPageStay look up by that name.
        pageKeys.put("NewMainActivity", EventNames.homePageDuration); // Home page stay time
        pageKeys.put("AIKeyboardActivity", EventNames.keyboardHomeDuration); // Keyboard home page stay time
        pageKeys.put("AiChatActivity", EventNames.chatHomeDuration); // Chat home page stay time
        pageKeys.put("ChatActivity", EventNames.customChatPageDuration); // Custom chat page stay time
        pageKeys.put("NewChatActivity", EventNames.sceneChatPageDuration); // Scene chat page stay time
        pageKeys.put("NewTxToImgActivity", EventNames.vincentDiagramHomeDuration); // Vincent diagram home page stay time
        pageKeys.put("NewImg2ImgActivity", EventNames.imageToImageHomeDuration); // Image-to-image home page stay time
        pageKeys.put("NewImg2ImgChooseActivity", EventNames.imageToImageSelectPictureDuration); // Image-to-image select picture page stay time
        pageKeys.put("NewImg2ImgDrawingActivity", EventNames.imageToImageGenerateDuration); // Image-to-image generation page stay time
        pageKeys.put("NewImg2ImgResultActivity", EventNames.imageToImageResultDuration); // Image-to-image result page stay time
        pageKeys.put("BgReplaceActivity", EventNames.backgroundReplacementPageDuration); // Background replacement page stay time
        pageKeys.put("SwapChooseAct", EventNames.changeFacesHomeDuration); // Change faces home page stay time
        pageKeys.put("SwapAct", EventNames.changeFacesResultDuration); // Change faces result page stay time
    }

    public final void reportPageStay(Activity activity) {
        String activityName = activity.getClass().getSimpleName();
        // Returns quietly when no start was recorded, for example when the class was added to the
        // tracked set after the activity had been created.
        if (activityStartTimes == null || activityStartTimes.get(activityName) == null || !activityStartTimes.containsKey(activityName)) {
            return;
        }
        Long startTime = activityStartTimes.get(activityName);
        if (startTime == null) {
            return;
        }
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes; a
        // start of 10000 and a destroy at 75000 give 65000 ms.
        long stayDuration = SystemClock.elapsedRealtime() - startTime;
        // The entry is removed before reporting, so a second destroy without a new create reports
        // nothing.
        activityStartTimes.remove(activityName); // 清除之前的记录

        // 上报停留时长和页面Key
        ActionTracker.trackAction(MyApplication.getInstance(), pageKeys.get(activityName), ParamKeys.pageDwellTimeKey, TodayUtil.formatDuration(stayDuration));
        // The same formatted duration and parameter key go to both ActionTracker and the Bundle
        // event, under the same event name.
        Bundle params = new Bundle();
        params.putString(ParamKeys.pageDwellTimeKey, TodayUtil.formatDuration(stayDuration));
        AnalyticsTracker.logBundleEvent(pageKeys.get(activityName), params);
        LogUtil.logUserAction("停留页面时长:", String.valueOf(TodayUtil.formatDuration(stayDuration)));
        LogUtil.logUserAction("停留页面时长(页面Key):", String.valueOf(pageKeys.get(activityName)));
    }

    public final void recordStart(Activity activity) {
        String activityName = activity.getClass().getSimpleName();
        long startTime = SystemClock.elapsedRealtime();
        // Overwrites any earlier start for the same class name.
        activityStartTimes.put(activityName, startTime);
    }
}
