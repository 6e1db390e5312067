package com.lv.chatgpt.view;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.QuAn;
import com.lv.chatgpt.view.old.OldHistoryActivity;
import com.lv.chatgpt.view.old.QuestionActivity;
import com.lv.chatgpt.view.new_view.chat.AiChatActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.dialog.ChatOptionsDialog;
import app.dialog.RetryDialog;
import app.interceptor.RequestInterceptor;
import app.vm.SceneDao;
import com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity;
import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;
import server.StubServer;

import static com.lv.chatgpt.view.SceneChatTest.answerOf;
import static com.lv.chatgpt.view.SceneChatTest.await;
import static com.lv.chatgpt.view.SceneChatTest.saveInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: AiChatActivity's chips open ChatActivity, which streams and stores the conversation. */
@RunWith(RobolectricTestRunner.class)
public class FreeChatTest {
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
        SPUtils.getInstance().put("ask_questions_count", 5);
    }

    private static <T> T db(java.util.concurrent.Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    @Test
    @Config(qualifiers = "h891dp") // a phone's height, so the three exchanges show at once
    public void aChipStreamsAConversationThatIsListedAndCanBeDeleted() throws Exception {
        AiChatActivity home = Robolectric.buildActivity(AiChatActivity.class, com.lv.chatgpt.view.new_view.HomeFeedTest.openFromHome("7", AiChatActivity.class)).setup().get();
        home.suggestionView1.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("question_entry", intent.getStringExtra("entry_mark"));
        String question = home.suggestionView1.getText().toString().trim();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        String answer = answerOf(question);
        await(() -> !db(() -> new SceneDao().querySessions(10)).isEmpty());
        List<ChatSceneEntity> chats = db(() -> new SceneDao().querySessions(10));
        assertEquals(question, chats.get(0).questionTitleContent);
        assertEquals(answer, chats.get(0).questionReplyContent);
        await(() -> !db(() -> new SceneDao().queryRecords(chat.chatId, 1)).isEmpty());
        List<ChatSceneDetailsEntity> rows = db(() -> new SceneDao().queryRecords(chat.chatId, 1));
        assertEquals(answer, rows.get(rows.size() - 1).questionReplyContent);
        assertEquals(4, SPUtils.getInstance().getInt("ask_questions_count", 5));

        // The row's actions: copy, share, regenerate (its answer grows in the row), edit, continue.
        await(() -> answer.equals(chat.chatAdapter.getData().get(0).questionReplyContent));
        shadowOf(Looper.getMainLooper()).idle();
        View row = chat.chatRecyclerView.getChildAt(0);
        row.findViewById(R.id.save_image).performClick();
        assertEquals(answer, ClipboardUtils.getText().toString());
        row.findViewById(R.id.share_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.shareDialog.getDialog().isShowing());
        List<String> shown = watchAnswers(chat);
        row.findViewById(R.id.regenerate).performClick();
        await(() -> shown.contains("0:" + answer) && chat.stopButton.getVisibility() == View.GONE);
        assertTrue(streamed(shown, 0, answer));
        assertEquals(3, SPUtils.getInstance().getInt("ask_questions_count", 5));
        assertEquals(Arrays.asList(question + "=" + answer), rows(chat));
        String edited = edit(chat, 0, "edited question");
        await(() -> rows(chat).equals(Arrays.asList("edited question=" + edited)));

        // A long question's answer stops at the stand-in's limit; the continue control shown on its
        // row extends it, and the row's question and the title stay.
        SPUtils.getInstance().put("ask_questions_count", 5);
        String longQuestion = IntStream.rangeClosed(1, 37).mapToObj(i -> "w" + i).collect(Collectors.joining(" "));
        chat.inputEditText.setText(longQuestion);
        chat.sendButton.performClick();
        await(() -> rows(chat).size() == 2 && chat.stopButton.getVisibility() == View.GONE);
        String cut = chat.chatAdapter.getData().get(1).questionReplyContent;
        assertTrue(cut.length() < answerOf(longQuestion).length() && answerOf(longQuestion).startsWith(cut));
        assertEquals(longQuestion + "=" + cut + " [continue]", rows(chat).get(1));
        chat.chatRecyclerView.getChildAt(1).findViewById(R.id.continue_question).performClick();
        await(() -> rows(chat).get(1).equals(longQuestion + "=" + cut + cut + " [continue]"));
        await(() -> chat.titleView.getText().toString().equals(longQuestion));

        // Three exchanges: editing the first into a long question streams its new answer into the
        // first row only; the cut-off shows continue on that row alone, which extends it.
        chat.inputEditText.setText("third question");
        chat.sendButton.performClick();
        await(() -> rows(chat).size() == 3 && chat.stopButton.getVisibility() == View.GONE);
        List<String> three = watchAnswers(chat);
        String koalaQuestion = longQuestion.replace('w', 'k');
        String koalas = edit(chat, 0, koalaQuestion).substring(0, cut.length()); // same word lengths, same cut
        List<String> expected = Arrays.asList(koalaQuestion + "=" + koalas + koalas, longQuestion + "=" + cut + cut,
                "third question=" + answerOf("third question"));
        await(() -> rows(chat).equals(Arrays.asList(koalaQuestion + "=" + koalas + " [continue]", expected.get(1), expected.get(2)))
                && chat.stopButton.getVisibility() == View.GONE);
        assertTrue(streamed(three, 0, koalas));
        chat.chatRecyclerView.getChildAt(0).findViewById(R.id.continue_question).performClick();
        await(() -> rows(chat).get(0).equals(expected.get(0) + " [continue]") && rows(chat).subList(1, 3).equals(expected.subList(1, 3)));

        AiChatActivity list = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        await(() -> list.chatAdapter.getData().size() == 1 && list.chatRecyclerView.getChildCount() == 1);
        list.chatRecyclerView.getChildAt(0).performClick();
        ChatActivity reopened = Robolectric.buildActivity(ChatActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> rows(reopened).equals(expected));
        list.chatRecyclerView.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment options = null;
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatOptionsDialog) {
                options = (DialogFragment) f;
            }
        }
        options.getDialog().findViewById(R.id.ok).performClick();
        await(() -> list.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(db(() -> new SceneDao().querySessions(10)).isEmpty());
    }

    /** Each row on screen as "question=answer", marked when its continue control shows. */
    private static List<String> rows(ChatActivity chat) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < chat.chatRecyclerView.getChildCount(); i++) {
            View row = chat.chatRecyclerView.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.text_title)).getText() + "=" + ((TextView) row.findViewById(R.id.text_subtitle)).getText()
                    + (row.findViewById(R.id.continue_question).getVisibility() == View.VISIBLE ? " [continue]" : ""));
        }
        return rows;
    }

    /** Every text the rows' answer views show from now on, as "row:text". */
    private static List<String> watchAnswers(ChatActivity chat) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < chat.chatRecyclerView.getChildCount(); i++) {
            View row = chat.chatRecyclerView.getChildAt(i);
            ((TextView) row.findViewById(R.id.text_subtitle)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                public void onTextChanged(CharSequence s, int start, int before, int count) { shown.add(chat.chatRecyclerView.getChildAdapterPosition(row) + ":" + s); }
                public void afterTextChanged(Editable s) { }
            });
        }
        return shown;
    }

    /** The row showed a part of the answer while it streamed. */
    private static boolean streamed(List<String> shown, int row, String answer) {
        String whole = row + ":" + answer;
        return shown.stream().anyMatch(t -> t.length() > (row + ":").length() && t.length() < whole.length() && whole.startsWith(t));
    }

    /** Changes a row's question through its visible edit control; returns the new question's answer. */
    private static String edit(ChatActivity chat, int row, String question) {
        View control = chat.chatRecyclerView.getChildAt(row).findViewById(R.id.rewrite_question);
        assertEquals(View.VISIBLE, control.getVisibility());
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        saveInDialog(chat, RetryDialog.class, question);
        return answerOf(question);
    }

    @Test
    public void theOldEntryAsksThroughChatActivityAndPagesTheLitePalHistoryNewestFirst() throws Exception {
        for (int i = 1; i <= 12; i++) {
            QuAn record = new QuAn();
            record.question = "q" + i;
            record.answer = "a" + i;
            record.dateTime = i;
            record.save();
        }
        QuestionActivity entry = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        entry.suggestionView2.performClick();
        Intent ask = shadowOf(entry).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(entry.suggestionView2.getText().toString(), ask.getStringExtra("ask_content"));
        entry.historyButton.performClick();
        OldHistoryActivity history = Robolectric.buildActivity(OldHistoryActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();
        await(() -> history.records.size() == 10);
        assertEquals("q12", history.records.get(0).question);
        assertEquals("q3", history.records.get(9).question);
        history.refreshCallbacks.onLoadMore(history.refreshLayout);
        await(() -> history.records.size() == 12);
        assertEquals("a1", history.records.get(11).answer);
        assertTrue(history.noMoreData);
    }
}
