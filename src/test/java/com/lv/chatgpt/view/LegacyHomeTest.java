package com.lv.chatgpt.view;

import android.os.Looper;

import com.lv.chatgpt.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.interceptor.RequestInterceptor;
import app.keyboard.model.SceneSummary;
import app.support.IdGenerator;
import app.vm.SceneDao;
import home.ChatHomeFragment;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old bottom-nav home (MainActivity) and its keyboard-scenes tab. */
@RunWith(RobolectricTestRunner.class)
public class LegacyHomeTest {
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

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static List<SceneSummary> summaries() {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> new SceneDao().querySceneSummaries(IdGenerator.getLanguageCode(), 1)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void keyboardTabListsTheAssetScenesLoadedIntoTheDatabase() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // scene/scene_1..5_en.json: one scene type per file
        waitFor(() -> summaries().size() == 5);
        activity.bottomNav.findViewById(R.id.nav_keyboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatHomeFragment tab = (ChatHomeFragment) activity.fragments.get(1);
        assertTrue(tab.isVisible());
        waitFor(() -> tab.sceneAdapter.getData().size() == 5);
        assertEquals(summaries().get(0).sceneTypeTitle, tab.sceneAdapter.getData().get(0).scene);
    }
}
