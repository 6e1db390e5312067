package com.anythink.sdk;

import android.os.Looper;

import com.lv.chatgpt.view.new_view.NewMainActivity;
import com.lv.chatgpt.R;
import com.lv.chatgpt.view.new_view.SearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.interceptor.RequestInterceptor;
import app.support.FragmentDialogUtil;
import server.StubServer;

import static app.support.RemindersTest.withConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads over the no-fill ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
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

    @Test
    public void homeAsksForTheFrontPageInterstitialAndCarriesOnWithoutAnAd() throws Exception {
        withConfig("{\"FRONT_PAGE_INSERTS\":[{\"v\":\"true\"}]}", () -> {
            NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
            // the step that ends the home's restore queries (Play billing does not answer here)
            home.showInterstitialAd();
            shadowOf(Looper.getMainLooper()).idle();
            // the stand-in answered no fill: the front-page slot is used up, nothing shows
            assertTrue(home.frontPageShown);
            assertFalse(FragmentDialogUtil.showAdUtils.isInterstitialReady());
            home.findViewById(R.id.s_7_entry_range).performClick();
            assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        });
    }
}
