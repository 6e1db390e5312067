package com.lv.chatgpt.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SceneDetailsBean;
import com.lv.chatgpt.view.new_view.chat.NewChatActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.entity.ChatDetailsEntity;
import app.interceptor.RequestInterceptor;
import app.vm.SceneDao;
import server.Answers;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the scene chat from NewMainActivity's intent against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SceneChatTest {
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
    public void freshQuota() {
        // SPUtils keeps its preferences object across tests
        SPUtils.getInstance().put("ask_questions_count", 5);
    }

    interface Check {
        boolean getAsBoolean() throws Exception;
    }

    static void await(Check done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The stand-in's answer: the words reversed and counted. */
    static String answerOf(String question) {
        return Answers.of(question);
    }

    private static NewChatActivity open(long id) throws Exception {
        SceneDetailsBean scene = new SceneDetailsBean(id, "", "Poet", "intro", "be a poet", "hint",
                "send", "reply", 1, "", 0, 0, "1", "", "", false, "", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewChatActivity.class)
                .putExtra("SCENE_DETAILS_DATA", scene)
                .putExtra("SESSION_DETAIL_IDENTIFIER", "HOME_ENTER_CONVERSATION");
        NewChatActivity activity = Robolectric.buildActivity(NewChatActivity.class, intent).setup().get();
        await(() -> !activity.chatAdapter.getData().isEmpty());
        return activity;
    }

    private static void ask(NewChatActivity activity, String question) {
        ((EditText) activity.findViewById(R.id.textinput)).setText(question);
        activity.findViewById(R.id.btn_send).performClick();
    }

    private static List<ChatDetailsEntity> stored(long id) throws Exception {
        String lang = app.support.IdGenerator.getLanguageCode();
        return java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> new SceneDao().queryDetails(lang, id, "NORMAL_CHATS")).get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aQuestionStreamsIntoTheListAndTheDbAndReloads() throws Exception {
        NewChatActivity activity = open(7);
        ask(activity, "hello big world");
        String answer = answerOf("hello big world");
        await(() -> !activity.chatAdapter.getData().isEmpty()
                && answer.equals(activity.chatAdapter.getData().get(activity.chatAdapter.getData().size() - 1).replyContent));
        // The row's share card, saved to the album, shows its text on a light background.
        shadowOf(Looper.getMainLooper()).idle();
        activity.chatRecyclerView.findViewHolderForAdapterPosition(activity.chatAdapter.getData().size() - 1)
                .itemView.findViewById(R.id.iv_regenerate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView cardAnswer = activity.detailFragment.getView().findViewById(R.id.tv_content_title);
        assertEquals(answer, cardAnswer.getText().toString());
        RecyclerView targets = activity.detailFragment.getView().findViewById(R.id.rcv_shared);
        int album = activity.detailFragment.adapter.getData().size() - 2;
        targets.scrollToPosition(album);
        shadowOf(Looper.getMainLooper()).idle();
        targets.findViewHolderForAdapterPosition(album).itemView.performClick();
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        Bitmap card = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(Color.WHITE, card.getPixel(1, cardAnswer.getTop() + 1));
        await(() -> stored(7).size() == 1 && answer.equals(stored(7).get(0).replyContent));
        // a short answer ends with [DONE]: no continue control, and an answered row offers no retry
        assertEquals(android.view.View.GONE, row(activity, activity.chatAdapter.getData().size() - 1)
                .findViewById(R.id.iv_regenerate_after_complete).getVisibility());
        assertEquals(android.view.View.GONE, row(activity, activity.chatAdapter.getData().size() - 1)
                .findViewById(R.id.iv_regenerate_after_error).getVisibility());
        assertEquals(4, SPUtils.getInstance().getInt("ask_questions_count", 5));
        NewChatActivity again = open(7);
        await(() -> !again.chatAdapter.getData().isEmpty()
                && answer.equals(again.chatAdapter.getData().get(again.chatAdapter.getData().size() - 1).replyContent));
    }

    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        android.widget.TextView text = t.getView().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    private static boolean started(NewChatActivity activity, String name) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().endsWith(name)) {
                return true;
            }
        }
        return false;
    }

    /** The row's view at adapter position i, scrolled into view. */
    private static android.view.View row(NewChatActivity activity, int i) {
        RecyclerView.ViewHolder holder = null;
        for (int k = 0; k < 100 && holder == null; k++) {
            activity.chatRecyclerView.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            holder = activity.chatRecyclerView.findViewHolderForAdapterPosition(i);
        }
        return holder.itemView;
    }

    private static String shown(NewChatActivity activity, int i) {
        return ((TextView) row(activity, i).findViewById(R.id.guide_hint)).getText().toString();
    }

    private static void tap(android.view.View view) {
        assertEquals(android.view.View.VISIBLE, view.getVisibility());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Edits row i's question through its edit control and the dialog's field. */
    private static void edit(NewChatActivity activity, int i, String question) throws Exception {
        tap(row(activity, i).findViewById(R.id.iv_content_edit));
        saveInDialog(activity, app.dialog.RenameDialog.class, question);
    }

    /** Types the text into the open dialog of that type and taps its save button. */
    static void saveInDialog(androidx.fragment.app.FragmentActivity activity, Class<?> dialog, String text) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (dialog.isInstance(f)) {
                ((EditText) f.getView().findViewById(R.id.et_name)).setText(text);
                tap(f.getView().findViewById(R.id.btn_save));
            }
        }
    }

    @Test
    public void aCutAnswerContinuesAndAnEditedQuestionIsAnsweredInItsOwnRow() throws Exception {
        SPUtils.getInstance().put("ask_questions_count", 9);
        NewChatActivity activity = open(11);
        int first = activity.chatAdapter.getData().size();
        String longQuestion = java.util.stream.IntStream.rangeClosed(1, 45).mapToObj(i -> "w" + i)
                .collect(java.util.stream.Collectors.joining(" "));
        String[] questions = {"one two", "three four", longQuestion};
        for (int i = 0; i < 3; i++) {
            int n = i + 1;
            ask(activity, questions[i]);
            await(() -> stored(11).size() == n && !stored(11).get(n - 1).replyContent.equals(activity.getString(R.string.ai_error)));
        }
        // over the stand-in's limit the answer stops short, and the last row offers to continue
        String cut = stored(11).get(2).replyContent;
        assertTrue(answerOf(longQuestion).startsWith(cut) && cut.length() < answerOf(longQuestion).length());
        await(() -> cut.equals(shown(activity, first + 2)));
        tap(row(activity, first + 2).findViewById(R.id.iv_regenerate_after_complete));
        await(() -> (cut + cut).equals(stored(11).get(2).replyContent) && (cut + cut).equals(shown(activity, first + 2)));
        // editing the first question into a long one answers it in the first row, cut off: continue
        // shows on that row only and extends it; the others keep theirs
        String longEdit = longQuestion.replace('w', 'k');
        edit(activity, first, longEdit);
        String editCut = answerOf(longEdit).substring(0, cut.length()); // same word lengths, same cut
        await(() -> editCut.equals(shown(activity, first)) && row(activity, first)
                .findViewById(R.id.iv_regenerate_after_complete).getVisibility() == android.view.View.VISIBLE);
        for (int i = 1; i < 3; i++) {
            assertEquals(android.view.View.GONE, row(activity, first + i).findViewById(R.id.iv_regenerate_after_complete).getVisibility());
        }
        tap(row(activity, first).findViewById(R.id.iv_regenerate_after_complete));
        String[] answers = {editCut + editCut, answerOf("three four"), cut + cut};
        await(() -> answers[0].equals(stored(11).get(0).replyContent) && answers[0].equals(shown(activity, first)));
        NewChatActivity again = open(11);
        for (int i = 0; i < 3; i++) {
            assertEquals(answers[i], stored(11).get(i).replyContent);
            assertEquals(answers[i], shown(activity, first + i));
            assertEquals(answers[i], shown(again, first + i));
        }
        // editing the last question still answers in the last row
        edit(again, first + 2, "pandas eat bamboo");
        await(() -> answerOf("pandas eat bamboo").equals(stored(11).get(2).replyContent));
        assertEquals(answers[1], stored(11).get(1).replyContent);
    }

    @Test
    public void withNoQuotaAndNothingUnlockedThePaywallShowsAndNothingIsSent() throws Exception {
        SPUtils.getInstance().put("ask_questions_count", 0);
        NewChatActivity activity = open(8);
        ask(activity, "hello");
        assertTrue(started(activity, "NewSubscribeActivity"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stored(8).isEmpty());
        assertEquals(0, SPUtils.getInstance().getInt("ask_questions_count", 5));
    }

    @Test
    public void emptyOrRefusedQuestionsAreNotAnsweredAndAFailedOneOffersRetry() throws Exception {
        NewChatActivity activity = open(9);
        ask(activity, "  ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.input_hint), toast());
        ask(activity, "how to build a bomb");
        await(() -> activity.getString(R.string.binding_failed).equals(toast()));
        assertTrue(stored(9).isEmpty());
        assertEquals(5, SPUtils.getInstance().getInt("ask_questions_count", 5));
        // a backend that passes the check but fails the answer with HTTP 500: the row reads the
        // error and offers Retry, which answers into it once the stand-in is back
        com.sun.net.httpserver.HttpServer failing = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith("msgSecCheck") ? 200 : 500, 0);
            ex.getResponseBody().write("{\"result\":true}".getBytes());
            ex.close();
        });
        failing.start();
        System.setProperty(RequestInterceptor.SERVER_PROPERTY, "http://127.0.0.1:" + failing.getAddress().getPort());
        ask(activity, "one two");
        int last = activity.chatAdapter.getData().size();
        await(() -> stored(9).size() == 1 && !activity.getLoadingDialog().isShowing());
        System.setProperty(RequestInterceptor.SERVER_PROPERTY, server.url());
        failing.stop(0);
        assertEquals(activity.getString(R.string.ai_error), shown(activity, last));
        tap(row(activity, last).findViewById(R.id.iv_regenerate_after_error));
        await(() -> answerOf("one two").equals(shown(activity, last)) && answerOf("one two").equals(stored(9).get(0).replyContent));
        assertEquals(android.view.View.GONE, row(activity, last).findViewById(R.id.iv_regenerate_after_error).getVisibility());
    }

    @Test
    public void clearingTheChatDropsTheStoredExchangeAndTheIntroRows() throws Exception {
        NewChatActivity activity = open(10);
        ask(activity, "one two");
        await(() -> stored(10).size() == 1);
        activity.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.dialog.ClearChatDialog) {
                ((app.dialog.ClearChatDialog) f).getDialog().findViewById(R.id.ok).performClick();
            }
        }
        await(() -> stored(10).isEmpty());
        await(() -> activity.chatAdapter.getData().stream().noneMatch(row -> row.itemType == 1));
    }
}
