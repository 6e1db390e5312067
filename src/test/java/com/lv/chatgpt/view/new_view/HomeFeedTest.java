package com.lv.chatgpt.view.new_view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SceneDetailsBean;
import com.lv.chatgpt.view.AgreementActivity;
import com.lv.chatgpt.view.new_view.chat.NewChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.data.CacheManager;
import app.interceptor.RequestInterceptor;
import app.net.ApiClient;
import app.network.ApiService;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear(true); // the cached preferences outlive a test
        server = StubServer.start(0);
        System.setProperty(RequestInterceptor.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(RequestInterceptor.SERVER_PROPERTY);
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(RecyclerView list, int position) {
        item(list, position).performClick();
    }

    /** A finger on the middle of the view as the window shows it: whatever lies on top there gets the tap. */
    static void tap(View view) {
        view.getRootView().requestLayout(); // the window lays out again what click() laid out by hand
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view shows whole in its window (a status-bar margin can push it out of its row). */
    public static void assertWhole(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        assertEquals(view.getHeight(), shown.height());
    }

    /** Home as a new user finds it: the default role (first chip), then its scene of the display code; returns the screen it starts. */
    public static Intent openFromHome(String display, Class<?> screen) throws InterruptedException {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> !home.templateGridAdapter.getData().isEmpty());
        click(home.roleListView, 0);
        int at = 0;
        while (!display.equals(home.templateGridAdapter.getData().get(at).getDisplay())) at++;
        while (shadowOf(home).getNextStartedActivity() != null) ;
        click(home.templateGridView, at);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void homeShowsRolesAndFeedAndATapOpensTheSceneTool() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> home.headerAdapter.getData().size() > 0);
        assertEquals("Assistant", home.roleListAdapter.getData().get(0).getRoleName());
        assertEquals(3, home.roleListAdapter.getData().size());
        // the default role's feed has its heading; no pins, no pins' heading
        assertEquals(View.VISIBLE, home.roleEmptyText.getVisibility());
        assertEquals(View.GONE, home.emptySceneHint.getVisibility());
        // 7 prompts, 4 styles, 4 face templates, 4 backgrounds, 2 studio rows of 3
        assertEquals(25, home.headerAdapter.getData().size());
        // billing answers unpaid: nothing unlocks, the VIP entry shows and opens the paywall
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(CacheManager.getInstance().hasAnyUnlock());
        // the header's entries, tapped where the screen shows them
        tap(home.vipEntryLayout);
        assertEquals(NewSubscribeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home.searchEntryLayout);
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home.agreementIcon);
        assertEquals(AgreementActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // a feed card (after the header) opens the tool of its type
        String[] tools = {"", "VentureGeneratingActivity", "NewImg2ImgChooseActivity", "CommitReplacementActivity", "NewBgReplaceActivity", "PhotoStudioSelectActivity"};
        RecyclerView feed = home.findViewById(R.id.rv_goods_list);
        click(feed, 1);
        String tool = tools[home.headerAdapter.getData().get(0).getItemType()];
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("." + tool));

        tap(home.roleListView.getChildAt(1));
        assertTrue(home.roleListAdapter.getData().get(1).isChecked());
        assertEquals(View.GONE, home.roleEmptyText.getVisibility());
        SceneDetailsBean scene = home.templateGridAdapter.getData().get(0);
        assertEquals("1", scene.getDisplay());
        click(home.templateGridView, 0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(scene.getSceneId(), ((SceneDetailsBean) chat.getSerializableExtra("SCENE_DETAILS_DATA")).getSceneId());
        // the tap was counted: the scene now heads the heat list
        ApiService api = ApiClient.getInstance().createService(ApiService.class);
        waitFor(() -> heatHead(api) == scene.getSceneId());
        assertEquals(scene.getSceneId(), heatHead(api));
    }

    static long heatHead(ApiService api) {
        try {
            return api.getSceneHeat("en").execute().body().get(0).sceneId;
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void withTheServerDownTheLocalListsShow() throws Exception {
        NewMainActivity first = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> first.headerAdapter.getData().size() > 0);
        server.stop();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> home.headerAdapter.getData().size() > 0);
        assertEquals(3, home.roleListAdapter.getData().size());
        assertEquals(8, home.headerAdapter.getData().size());
        assertEquals(1, home.headerAdapter.getData().get(0).getItemType());
    }

    @Test
    public void theStarPinsASceneAndTapsItAgainToUnpin() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> home.headerAdapter.getData().size() > 0);
        SceneDetailsBean scene = home.templateGridAdapter.getData().get(1);
        star(home);
        assertEquals(scene.getSceneId(), CacheManager.getInstance().getHomeTopData().get(0).getSceneId());
        assertEquals(1, home.sceneGridAdapter.getData().size());
        assertTrue(home.templateGridAdapter.getData().get(1).isNoTop());
        assertEquals(View.VISIBLE, home.emptySceneHint.getVisibility());
        star(home);
        assertTrue(CacheManager.getInstance().getHomeTopData().isEmpty());
        assertEquals(0, home.sceneGridAdapter.getData().size());
        assertEquals(View.GONE, home.emptySceneHint.getVisibility());
    }

    private static void star(NewMainActivity home) {
        item(home.templateGridView, 1).findViewById(R.id.iv_favorites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
