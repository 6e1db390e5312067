package app.support;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lv.chatgpt.R;
import com.lv.chatgpt.boardcast.PurchaseNotificationReceiver;
import com.lv.chatgpt.util.ConfigUtil;
import com.lv.chatgpt.view.new_view.NewMainActivity;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.Map;

import app.interceptor.RequestInterceptor;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchase reminders: the registered receiver posts the notice, whose tap opens home toward the paywall. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(RequestInterceptor.SERVER_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(RequestInterceptor.SERVER_PROPERTY);
        server.stop();
    }

    /** Waits for the app's own config fetch, then runs with extra switches and puts the fetched ones back. */
    public static void withConfig(String extra, Runnable body) throws Exception {
        ConfigUtil config = ConfigUtil.getInstance();
        for (int i = 0; i < 100 && !config.configMap.containsKey("DEFAULT_TIMES_PER_DAY"); i++) {
            Thread.sleep(50);
        }
        Map<String, ConfigUtil.ConfigItem> fetched = new HashMap<>(config.configMap);
        config.parseConfig(extra);
        try {
            body.run();
        } finally {
            config.configMap.clear();
            config.configMap.putAll(fetched);
        }
    }

    @Test
    public void firedReceiverPostsTheNoticeThatOpensHomeTowardThePaywall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the push times come with the fetched switches
        ConfigUtil.getInstance().loadAsync();
        for (int i = 0; i < 100 && !ConfigUtil.getInstance().configMap.containsKey("EVENING_PUSH"); i++) {
            Thread.sleep(50);
        }
        assertTrue(CronUtils.nextCronTime(ConfigUtil.getInstance().getString("MORNING_PUSH", "")) > 0);
        assertTrue(CronUtils.nextCronTime(ConfigUtil.getInstance().getString("EVENING_PUSH", "")) > 0);
        ReminderScheduler.registerNotices(app);
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.broadcastReceiver instanceof PurchaseNotificationReceiver) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, registered.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        app.sendBroadcast(new Intent("PURCHASE_NOTICE_ONE").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(8192);
        assertNotNull(notice);
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(app.getString(R.string.purchase_page), tap.getAction());
        assertEquals(NewMainActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);

        String deadline = String.valueOf(System.currentTimeMillis() + 3_600_000L);
        withConfig("{\"LIMITED_TIME_DISCOUNT\":[{\"v\":\"true\"}],\"LAUNCH_DEADLINE\":[{\"v\":\"" + deadline + "\"}]}", () -> {
            ShadowActivity home = shadowOf(Robolectric.buildActivity(NewMainActivity.class, tap).setup().get());
            boolean paywall = false;
            for (Intent next = home.getNextStartedActivity(); next != null && !paywall; next = home.getNextStartedActivity()) {
                paywall = NewSubscribeActivity.class.getName().equals(next.getComponent().getClassName())
                        && "limited_time_first_subscription".equals(next.getStringExtra("subscription_type"));
            }
            assertTrue(paywall);
        });
    }
}
