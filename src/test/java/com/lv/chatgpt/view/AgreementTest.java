package com.lv.chatgpt.view;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.lv.chatgpt.R;
import com.lv.chatgpt.event.RefreshSubscription;
import com.lv.chatgpt.util.ConfigUtil;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.data.CacheManager;
import app.dialog.ExchangeDialog;
import app.dialog.UpdateDialog;
import app.interceptor.RequestInterceptor;
import app.support.TodayUtil;
import server.StubServer;

import static com.lv.chatgpt.view.new_view.HomeFeedTest.assertWhole;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and redeem code through AgreementActivity. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    private StubServer stub;
    private HttpServer own;

    @After
    public void stop() {
        System.clearProperty(RequestInterceptor.SERVER_PROPERTY);
        if (stub != null) stub.stop();
        if (own != null) own.stop(0);
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private AgreementActivity start() throws Exception {
        if (own == null) {
            stub = StubServer.start(0);
            System.setProperty(RequestInterceptor.SERVER_PROPERTY, stub.url());
        }
        return Robolectric.buildActivity(AgreementActivity.class).setup().get();
    }

    /** The test's own server: every POST gets postAnswer, every GET getAnswer. */
    private void own(String postAnswer, String getAnswer) throws Exception {
        own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext("/", ex -> {
            byte[] body = ("POST".equals(ex.getRequestMethod()) ? postAnswer : getAnswer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        own.start();
        System.setProperty(RequestInterceptor.SERVER_PROPERTY, "http://127.0.0.1:" + own.getAddress().getPort());
    }

    private static void redeem(AgreementActivity activity, String code) {
        activity.findViewById(R.id.membership_exchange).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExchangeDialog dialog = (ExchangeDialog) activity.getSupportFragmentManager().getFragments().get(0);
        dialog.getView().findViewById(R.id.btn_exchange).performClick();
        assertTrue(dialog.isAdded());
        ((EditText) dialog.getView().findViewById(R.id.et_code)).setText(code);
        dialog.getView().findViewById(R.id.btn_exchange).performClick();
    }

    @Test
    public void termsOpenTheConfiguredPagesAndANewerVersionShowsTheUpdateDialog() throws Exception {
        AgreementActivity activity = start();
        assertWhole(activity.backButton);
        ConfigUtil.getInstance().loadAsync();
        until(() -> ConfigUtil.getInstance().getString("USER_PROTOCOL", "").startsWith(stub.url()));
        activity.findViewById(R.id.dialog_user_protocol_4).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(stub.url() + "/page/terms.html", web.getStringExtra("protocol_address"));
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, web).setup().get().mAgentWeb != null);
        activity.privacyButton.performClick();
        assertEquals(stub.url() + "/page/privacy.html", shadowOf(activity).getNextStartedActivity().getStringExtra("protocol_address"));
        own("true", "{\"versionCode\":2,\"versionName\":\"2.0\",\"forced\":false}");

        activity.findViewById(R.id.dialog_permission).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, Robolectric.buildActivity(PermissionBootstrapActivity.class, guide).setup().get().pagerAdapter.getItemCount());

        activity.findViewById(R.id.dialog_update_2).performClick();
        until(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof UpdateDialog) return true;
            }
            return false;
        });
    }

    @Test
    public void aRedeemCodeIsSentSignedAndTheRefusalUnlocksNothing() throws Exception {
        AgreementActivity activity = start();
        ConfigUtil.getInstance().loadAsync();
        until(() -> ConfigUtil.getInstance().getBoolean("MEMBERSHIP_EXCHANGE", false));
        redeem(activity, " CODE-1 ");
        until(() -> !stub.exchanges().isEmpty() && activity.loadingDialog == null);
        JsonObject sent = stub.exchanges().get(0);
        assertEquals("CODE-1", sent.get("key").getAsString());
        assertEquals(32, sent.get("signature").getAsString().length());
        assertTrue(sent.get("timestamp").getAsLong() > 0);
        assertFalse(CacheManager.getInstance().hasAnyUnlock());
        assertFalse(CacheManager.getInstance().isExchangeOrNot());
    }

    public static class Catcher {
        public RefreshSubscription got;

        @Subscribe
        public void on(RefreshSubscription event) {
            got = event;
        }
    }

    @Test
    public void anAcceptedCodeStoresTheEndDayAndTheExpiryPageShowsIt() throws Exception {
        long endDay = System.currentTimeMillis() + 7 * 86400000L;
        own("{\"code\":\"200\",\"msg\":\"ok\",\"endDay\":" + endDay + "}", "{}");
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        try {
            AgreementActivity activity = start();
            redeem(activity, "CODE-2");
            until(() -> catcher.got != null);
            assertEquals("REDEEM_VIP", catcher.got.subscriptionRefresh);
            assertEquals(endDay, (long) CacheManager.getInstance().getConversionTime());
            assertTrue(CacheManager.getInstance().isPhotoStudioUnlocked);
            TextView tip = Robolectric.buildActivity(SubscribeExpireActivity.class).setup().get().findViewById(R.id.subscribe_expire_tip);
            assertEquals(View.VISIBLE, tip.getVisibility());
            assertTrue(tip.getText().toString().contains(TodayUtil.formatDate(endDay)));
        } finally {
            EventBus.getDefault().unregister(catcher);
            CacheManager.getInstance().isPhotoStudioUnlocked = false;
            CacheManager.getInstance().setConversionTime(0L);
            CacheManager.getInstance().setExchangeOrNot(false);
        }
    }
}
