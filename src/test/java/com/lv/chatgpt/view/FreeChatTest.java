package com.lv.chatgpt.view;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.dialog.ChatOptionsDialog;
import app.dialog.RetryDialog;
import app.interceptor.RequestInterceptor;
import app.vm.SceneDao;
import com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity;
import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;
import server.StubServer;

import static com.lv.chatgpt.view.SceneChatTest.await;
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
    public void aChipStreamsAConversationThatIsListedAndCanBeDeleted() throws Exception {
        AiChatActivity home = Robolectric.buildActivity(AiChatActivity.class, com.lv.chatgpt.view.new_view.HomeFeedTest.openFromHome("7", AiChatActivity.class)).setup().get();
        home.suggestionView1.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("question_entry", intent.getStringExtra("entry_mark"));
        String question = home.suggestionView1.getText().toString().trim();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        String answer = SceneChatTest.answerOf(question);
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
        List<String> shown = new ArrayList<>();
        ((TextView) row.findViewById(R.id.text_subtitle)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { shown.add(s.toString()); }
            public void afterTextChanged(Editable s) { }
        });
        row.findViewById(R.id.regenerate).performClick();
        await(() -> shown.contains(answer) && chat.stopButton.getVisibility() == View.GONE);
        assertTrue(shown.stream().anyMatch(t -> !t.isEmpty() && t.length() < answer.length() && answer.startsWith(t)));
        assertEquals(3, SPUtils.getInstance().getInt("ask_questions_count", 5));
        chat.chatRecyclerView.getChildAt(0).findViewById(R.id.rewrite_question).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof RetryDialog) {
                ((EditText) f.getView().findViewById(R.id.et_name)).setText("edited question");
                f.getView().findViewById(R.id.btn_save).performClick();
            }
        }
        String edited = SceneChatTest.answerOf("edited question");
        await(() -> edited.equals(chat.chatAdapter.getData().get(0).questionReplyContent));
        shadowOf(Looper.getMainLooper()).idle();
        chat.chatRecyclerView.getChildAt(0).findViewById(R.id.continue_question).performClick();
        await(() -> (edited + edited).equals(db(() -> new SceneDao().queryRecords(chat.chatId, 1)).get(0).questionReplyContent));

        AiChatActivity list = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        await(() -> list.chatAdapter.getData().size() == 1 && list.chatRecyclerView.getChildCount() == 1);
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
