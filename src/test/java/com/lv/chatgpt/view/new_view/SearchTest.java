package com.lv.chatgpt.view.new_view;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SceneDetailsBean;
import com.lv.chatgpt.view.ChatActivity;
import com.lv.chatgpt.view.new_view.chat.AiChatActivity;
import com.lv.chatgpt.view.new_view.chat.NewChatActivity;
import com.lv.chatgpt.view.new_view.image_to_image.NewImg2ImgActivity;
import com.lv.chatgpt.view.new_view.photo_studio.PhotoStudioActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.TemplateRepository;
import app.interceptor.RequestInterceptor;
import server.StubServer;

import static com.lv.chatgpt.view.new_view.HomeFeedTest.assertWhole;
import static com.lv.chatgpt.view.new_view.HomeFeedTest.click;
import static com.lv.chatgpt.view.new_view.HomeFeedTest.item;
import static com.lv.chatgpt.view.new_view.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear(true);
        server = StubServer.start(0);
        System.setProperty(RequestInterceptor.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(RequestInterceptor.SERVER_PROPERTY);
        server.stop();
    }

    /** The home screen caches the scenes; its search entry opens the search screen. */
    private SearchActivity openSearch() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> home.headerAdapter.getData().size() > 0);
        home.searchEntryLayout.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        waitFor(() -> !search.recentAdapter.getData().isEmpty());
        return search;
    }

    @Test
    public void typingPartOfANameListsTheSceneAndATapOpensItsChat() throws Exception {
        SearchActivity search = openSearch();
        // hot list: the stand-in's scenes, top 5
        assertEquals(5, search.recentAdapter.getData().size());
        search.searchInput.setText("POLISH");
        assertEquals(1, search.resultAdapter.getData().size());
        assertEquals(View.GONE, search.searchTipText.getVisibility());
        assertWhole(search.backButton);
        // the card is the home grid's, without its Unpin button
        assertEquals(View.GONE, item(search.resultRecycler, 0).findViewById(R.id.item_home_grid_try).getVisibility());
        click(search.resultRecycler, 0);
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(104L, ((SceneDetailsBean) chat.getSerializableExtra("SCENE_DETAILS_DATA")).getSceneId());
        // the tool scenes (display 2, 6, 7, 8) open their screens
        String[] names = {"AI keyboard", "Restyle a photo", "Free chat", "Photo studio"};
        Class<?>[] screens = {AIKeyboardActivity.class, NewImg2ImgActivity.class, AiChatActivity.class, PhotoStudioActivity.class};
        for (int i = 0; i < names.length; i++) {
            search.searchInput.setText(names[i]);
            click(search.resultRecycler, 0);
            assertEquals(screens[i].getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void noMatchShowsTheEmptyStateAndSendsTheTextToChat() throws Exception {
        SearchActivity search = openSearch();
        search.searchInput.setText("zebra");
        assertEquals(0, search.resultAdapter.getData().size());
        assertEquals(View.VISIBLE, search.searchTipText.getVisibility());
        assertEquals("zebra", search.searchTipText.getText().toString());
        search.sendLayout.performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("zebra", chat.getStringExtra("ask_content"));
        // clearing the text brings the hot list back
        search.searchInput.setText("");
        assertEquals(View.VISIBLE, search.recentRecycler.getVisibility());
        assertEquals(View.GONE, search.resultRecycler.getVisibility());
    }

    @Test
    public void withTheServerDownTheHotListShowsTheBundledLabels() throws Exception {
        server.stop();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> !search.recentAdapter.getData().isEmpty());
        String label = TemplateRepository.getInstance().getSceneHeatList().get(0).getSendContent();
        assertEquals(label, search.recentAdapter.getData().get(0).getSendContent());
        click(search.recentRecycler, 0);
        assertEquals(label, shadowOf(search).getNextStartedActivity().getStringExtra("ask_content"));
    }
}
