package com.lv.chatgpt.keyboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lv.chatgpt.R;
import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.data.CacheManager;
import app.support.ClipboardMonitor;
import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import app.interceptor.RequestInterceptor;
import app.callback2.OutcomeCallback;
import app.keyboard.dao.PithyWordRepository;
import app.vm.ChatViewModel;
import server.Answers;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IME as Android runs it: created, bound to a field's InputConnection, its views created. */
@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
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

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static SoftKeyboard bind(EditText field) throws Exception {
        SoftKeyboard ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        EditorInfo info = new EditorInfo();
        info.inputType = android.text.InputType.TYPE_CLASS_TEXT;
        InputMethod method = ime.onCreateInputMethodInterface();
        method.startInput(field.onCreateInputConnection(info), info);
        ime.setInputView(ime.onCreateInputView());
        ime.setCandidatesView(ime.onCreateCandidatesView());
        ime.onStartInputView(info, false);
        ((View) ime.inputView.getParent()).setVisibility(View.VISIBLE); // the system shows the keyboard's frame
        shadowOf(Looper.getMainLooper()).idle();
        return ime;
    }

    private static EditText field(String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText(text);
        field.setSelection(text.length());
        return field;
    }

    @Test
    public void typedKeysGoIntoTheField() throws Exception {
        EditText field = field("");
        SoftKeyboard ime = bind(field);
        for (char c : "hi.".toCharArray()) {
            ime.onKey(c, new int[]{c});
        }
        assertEquals("hi.", field.getText().toString());
    }

    @Test
    public void oneShiftTapShiftsOneLetterAndAWordGoesInAtTheCursor() throws Exception {
        EditText field = field("xy");
        field.setSelection(1);
        SoftKeyboard ime = bind(field);
        ime.onKey(Keyboard.KEYCODE_SHIFT, new int[]{Keyboard.KEYCODE_SHIFT});
        assertTrue(ime.keyboardView.isShifted());
        for (char c : "ab".toCharArray()) {
            ime.onKey(c, new int[]{c});
            assertFalse(ime.keyboardView.isShifted()); // a one-off shift, not caps lock
        }
        ime.swipeRight(); // before any suggestion arrives: the word goes in as typed
        ime.onKey(' ', new int[]{' '});
        assertEquals("xab y", field.getText().toString());
    }

    /** Stores one preset, binds the keyboard, types the text with its keys and taps the preset where the keyboard shows it. */
    private static SoftKeyboard withPreset(EditText field, String typed) throws Exception {
        boolean[] saved = {false};
        ChatViewModel words = new ChatViewModel();
        words.setRepository(new PithyWordRepository());
        words.insert(new KeyboardPithyWordEntity(CacheManager.getInstance().getLanguagePrefix(), 1, "Work", 7,
                "Polite", "Make it polite", "", 1, 2, false), new OutcomeCallback<Boolean>() {
            public void onResult(Boolean ok) { saved[0] = ok; }
            public void onError(Throwable t) { }
        });
        await(() -> saved[0]);
        SoftKeyboard ime = bind(field);
        for (char c : typed.toCharArray()) {
            ime.onKey(c, new int[]{c});
        }
        await(() -> ime.pithyRecyclerView.getAdapter().getItemCount() == 1);
        ime.switchButton.performClick(); // the panel opened before anything was asked shows no "Answer again"
        assertTrue(shown(ime.pithyPanel) && !shown(ime.generateButton));
        ime.switchButton.performClick();
        layout(ime);
        View preset = ime.pithyRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(shown(preset) && !shown(ime.pithyPanel));
        preset.performClick();
        return ime;
    }

    /** Visible up to the keyboard's window (Robolectric attaches no IME window, so isShown can't tell). */
    private static boolean shown(View view) {
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    private static void layout(SoftKeyboard ime) {
        View root = ime.inputView.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    /** The reply row of the open panel. */
    private static View replyRow(SoftKeyboard ime) {
        layout(ime);
        assertTrue(shown(ime.historyRecyclerView));
        return ime.historyRecyclerView.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String reply(SoftKeyboard ime) {
        return ((TextView) replyRow(ime).findViewById(R.id.tv_two)).getText().toString();
    }

    /** Waits for the panel to open with Stop shown: with frames paused the clock stands still, so the hiding 200 ms after the stream can't run yet. */
    private static void awaitStop(SoftKeyboard ime) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < 100 && !shown(ime.stopButton); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        ShadowChoreographer.setPaused(false);
        assertTrue(shown(ime.pithyPanel) && shown(ime.stopButton));
    }

    @Test
    public void aPresetStreamsAnAnswerInThePanelThatATapCommits() throws Exception {
        EditText field = field("");
        SoftKeyboard ime = withPreset(field, "send me the file");
        awaitStop(ime);
        await(() -> ime.streamFinished && !shown(ime.stopButton) && Answers.of("send me the file").equals(reply(ime)));
        assertFalse(shown(ime.generateButton));
        replyRow(ime).findViewById(R.id.iv_add_two).performClick();
        assertEquals(Answers.of("send me the file"), field.getText().toString());
    }

    @Test
    public void aCutOffAnswerShowsAnswerAgainWhoseTapAsksAgain() throws Exception {
        String typed = String.join(" ", java.util.Collections.nCopies(10, "please send the file"));
        SoftKeyboard ime = withPreset(field(""), typed);
        await(() -> shown(ime.generateButton) && !shown(ime.stopButton) && !reply(ime).isEmpty());
        String cut = reply(ime);
        assertTrue(Answers.of(typed).startsWith(cut) && cut.length() < Answers.of(typed).length());
        ime.generateButton.performClick();
        awaitStop(ime);
        String again = Answers.of(ime.getString(R.string.answer_again_prompt)); // the answer to "Answer again" replaces the cut one
        await(() -> ime.streamFinished && !shown(ime.stopButton) && again.equals(reply(ime)));
        assertFalse(shown(ime.generateButton));
        assertEquals("3", CacheManager.getInstance().getAskQuotaText());
    }

    @Test
    public void withoutQuotaAPresetOpensThePaywallAndAsksNothing() throws Exception {
        SPUtils.getInstance().put("ask_questions_count", 0);
        SoftKeyboard ime = withPreset(field(""), "send me the file");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(NewSubscribeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, ime.chatSession);
    }

    @Test
    public void aCopiedTextLandsInClipboardHistory() throws Exception {
        SoftKeyboard ime = bind(field(""));
        await(() -> ime.historyAdapter.getData().size() > 0);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "  copied words "));
        await(() -> ime.historyAdapter.getData().size() > 0
                && "copied words".equals(ime.historyAdapter.getData().get(0).copyContent));
        assertEquals("copied words", ((TextView) ime.clipText).getText().toString());
    }

    @Test
    public void aCopyMadeWhileTheLastIsDeliveredIsDeliveredToo() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        List<String> delivered = new CopyOnWriteArrayList<>();
        ClipboardMonitor.clipboardManager = null; // this test's application's manager, not an earlier one's
        ClipboardMonitor.start(RuntimeEnvironment.getApplication(), text -> {
            delivered.add(text);
            if (delivered.size() == 1) clipboard.setPrimaryClip(ClipData.newPlainText("", "second copy"));
        });
        clipboard.setPrimaryClip(ClipData.newPlainText("", "first copy"));
        await(() -> delivered.size() == 2);
        ClipboardMonitor.stop();
        assertEquals(Arrays.asList("first copy", "second copy"), delivered);
    }
}
