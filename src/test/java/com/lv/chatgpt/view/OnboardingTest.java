package com.lv.chatgpt.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SceneListBean;
import com.lv.chatgpt.view.new_view.NewMainActivity;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.view.new_view.guide.IntroductionPageActivity;
import com.lv.chatgpt.view.new_view.guide.NewGuidePageActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.data.CacheManager;
import app.interceptor.RequestInterceptor;
import app.intro.IntroPlaylistFragment;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher, its routes by the first-run flags, and the onboarding chain to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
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

    @Before
    public void freshInstall() {
        SPUtils.getInstance().clear();
    }

    @Test
    public void freshInstallGoesFromTheLauncherThroughTheGuideToTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        IntroductionPageActivity intro = start(IntroductionPageActivity.class, next(splash));
        assertEquals(32, SPUtils.getInstance().getString("USER_T").length());
        assertTrue(SPUtils.getInstance().getBoolean("enBOOTSTRAP_VIDEO"));
        int[] buttons = {R.id.intro_button_subscribe, R.id.iv_next, R.id.iv_next, R.id.intro_button_subscribe};
        for (int page = 0; page < 4; page++) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, intro.pager.getCurrentItem());
            intro.fragments.get(page).getView().findViewById(buttons[page]).performClick();
        }
        // the last page, with its two options, plays the two option clips
        IntroPlaylistFragment playlist = (IntroPlaylistFragment) intro.fragments.get(3);
        assertEquals(2, playlist.player.getMediaItemCount());
        assertTrue(playlist.player.getMediaItemAt(1).localConfiguration.uri.toString().endsWith("AI123_guide_4_girl.mp4"));
        assertTrue(intro.isFinishing());
        Activity paywall = start(NewSubscribeActivity.class, next(intro));
        paywall.findViewById(R.id.iv_close_button).performClick();
        NewGuidePageActivity guide = start(NewGuidePageActivity.class, next(paywall));
        // the server's roles, less the default role 0, which is kept aside as checked
        assertEquals(Arrays.asList(1L, 2L), roleIds(roles(guide)));
        RecyclerView grid = guide.findViewById(R.id.recycler_scenes);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(1).performClick();
        guide.findViewById(R.id.text_confirm).performClick();
        Intent home = next(guide);
        assertEquals(NewMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("GUIDE_LOGIN_MAIN", false));
        assertTrue(SPUtils.getInstance().getBoolean("enfirst_login"));
        assertEquals(Collections.singletonList(2L), CacheManager.getInstance().getCheckedRoseIds());
        // saved: the checked roles, the default one first, then the others
        assertEquals(Arrays.asList(0L, 2L, 1L), roleIds(CacheManager.getInstance().getSceneListData()));
        // home keeps the default role, checked, with its feed
        NewMainActivity main = start(NewMainActivity.class, home);
        for (int wait = 0; wait < 100 && main.headerAdapter.getData().isEmpty(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList(0L, 2L), roleIds(main.roleListAdapter.getData()));
        assertTrue(main.roleListAdapter.getData().get(0).isChecked());
        assertTrue(main.headerAdapter.getData().size() > 0);
    }

    @Test
    public void laterStartsGoByTheFirstRunFlags() throws Exception {
        SPUtils.getInstance().put("enBOOTSTRAP_VIDEO", true);
        assertEquals(NewGuidePageActivity.class.getName(), next(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());
        SPUtils.getInstance().put("enfirst_login", true);
        assertEquals(NewMainActivity.class.getName(), next(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkSplashMovesOnAtOnceWithoutAToken() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.getLoadingDialog());
        assertTrue(splash.isFinishing());
        assertEquals(IntroductionPageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SPUtils.getInstance().getString("USER_T"));
    }

    @Test
    public void whenTheServerFailsSplashMovesOnAndTheGuideShowsTheBundledRoles() throws Exception {
        // one server not reached, one that answers every request with an error status
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            for (String down : new String[]{"http://127.0.0.1:1", "http://127.0.0.1:" + failing.getAddress().getPort()}) {
                SPUtils.getInstance().clear();
                System.setProperty(RequestInterceptor.SERVER_PROPERTY, down);
                assertEquals(IntroductionPageActivity.class.getName(), next(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());
                SPUtils.getInstance().put("USER_T", "token");
                assertEquals(Arrays.asList(1L, 2L, 3L), roleIds(roles(Robolectric.setupActivity(NewGuidePageActivity.class))));
            }
        } finally {
            failing.stop(0);
            System.setProperty(RequestInterceptor.SERVER_PROPERTY, server.url());
        }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper, where network answers arrive, until the screen starts another. */
    private static Intent next(Activity activity) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no screen started by " + activity);
    }

    private static List<SceneListBean> roles(NewGuidePageActivity guide) throws InterruptedException {
        for (int wait = 0; wait < 100 && guide.sceneAdapter.getData().isEmpty(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return guide.sceneAdapter.getData();
    }

    private static List<Long> roleIds(List<SceneListBean> roles) {
        List<Long> ids = new ArrayList<>();
        for (SceneListBean role : roles) {
            ids.add(role.getRoleId());
        }
        return ids;
    }
}
