package com.lv.chatgpt.view.new_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lv.chatgpt.R;
import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;
import com.lv.chatgpt.view.AddCustomChatActivity;
import com.lv.chatgpt.view.EditTextCustomChatActivity;
import com.lv.chatgpt.view.new_view.chat.NewEditTextCustomChatActivity;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.interceptor.RequestInterceptor;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AIKeyboardActivity's presets from the stand-in, a custom phrase, and the trial chats. */
@RunWith(RobolectricTestRunner.class)
public class AssistantsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(RequestInterceptor.SERVER_PROPERTY, server.url());
    }

    @Before
    @After
    public void newInstall() throws InterruptedException {
        // the Room instance and SPUtils outlive a test: each starts as a new install (quota 5, empty tables)
        com.blankj.utilcode.util.SPUtils.getInstance().remove("ask_questions_count");
        Thread clear = new Thread(() -> com.lv.chatgpt.db.AppDatabase.getInstance().clearAllTables());
        clear.start();
        clear.join();
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(RequestInterceptor.SERVER_PROPERTY);
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static AIKeyboardActivity keyboardScreen() throws InterruptedException {
        AIKeyboardActivity screen = Robolectric.buildActivity(AIKeyboardActivity.class, HomeFeedTest.openFromHome("2", AIKeyboardActivity.class)).setup().get();
        await(() -> screen.pithyWordAdapter.getData().size() > 0);
        return screen;
    }

    /** Taps row i of the screen's list and starts the screen it opens. */
    private static <T extends Activity> T open(AIKeyboardActivity screen, int i, Class<T> type) {
        RecyclerView list = screen.pithyWordRecycler;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static int row(AIKeyboardActivity screen, boolean custom) {
        List<KeyboardPithyWordEntity> rows = screen.pithyWordAdapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).itemType == 2 && rows.get(i).isCustomScene() == custom) return i;
        }
        return -1;
    }

    @Test
    public void presetsComeFromTheStandInAndACustomPhraseIsAddedUnderARole() throws Exception {
        AIKeyboardActivity screen = keyboardScreen();
        KeyboardPithyWordEntity header = screen.pithyWordAdapter.getData().get(0);
        assertEquals(1, header.itemType);
        assertTrue(row(screen, false) > 0);

        AddCustomChatActivity add = open(screen, 0, AddCustomChatActivity.class);
        add.saveButton.performClick();
        ((EditText) add.findViewById(R.id.titleInput)).setText("Thanks");
        ((EditText) add.findViewById(R.id.contentInput)).setText("Say thank you warmly");
        add.saveButton.performClick();
        await(add::isFinishing);

        AIKeyboardActivity again = keyboardScreen();
        KeyboardPithyWordEntity added = again.pithyWordAdapter.getData().get(row(again, true));
        assertEquals("Thanks", added.getSceneName());
        assertEquals(header.getRoleId(), added.getRoleId());
        assertEquals(1, again.pithyWordAdapter.getData().stream().filter(r -> r.itemType == 2 && r.isCustomScene()).count());

        EditTextCustomChatActivity edit = open(again, row(again, true), EditTextCustomChatActivity.class);
        await(() -> edit.contentEdit.getText().toString().equals("Say thank you warmly"));
        edit.roleEdit.setText("for the gift");
        edit.sendButton.performClick();
        await(() -> "_PARAMS_ON_CLOSED".equals(edit.eventStatus) && edit.responseView.getText().length() > 0);
    }

    @Test
    public void aPresetTrialChatStreamsAnAnswer() throws Exception {
        AIKeyboardActivity screen = keyboardScreen();
        NewEditTextCustomChatActivity trial = open(screen, row(screen, false), NewEditTextCustomChatActivity.class);
        assertFalse(trial.subtitleView.getText().toString().isEmpty());
        trial.inputEditText.setText("see you at noon");
        trial.sendButton.performClick();
        await(() -> "_PARAMS_ON_CLOSED".equals(trial.streamStatus) && trial.resultView.getText().length() > 0);
    }
}
