/*
 * Runs one chat screen: it opens or starts a conversation, streams an answer for each question
 * through ChatStreamer, redraws the row being answered as chunks arrive, and saves the question
 * and answer to the chat record and its message rows when the stream closes. Every ask goes
 * requestAnswer, then MessageChecker, then sendQuestion, whose stream callback drives
 * streamStatus. While streamStatus is _PARAMS_EVENT_SENDING, new sends and row actions are refused
 * and back asks for confirmation. answerRow is shared by the streaming redraw, the save step and
 * the layout listener. EventBus events update the title, the message list and the subscription
 * line.
 */
package com.lv.chatgpt.view;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ContinuousChatRequestBean;
import com.lv.chatgpt.bean.QuestionChatBean;
import com.lv.chatgpt.event.ChatDataRefresh;
import com.lv.chatgpt.event.RefreshChatCount;
import com.lv.chatgpt.event.RefreshData;
import com.lv.chatgpt.event.RefreshSubscription;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;

import app.adapter.MenuItemAdapter;
import app.support.MediaStoreObserver;
import app.support.TextWidthUtil;
import app.support.ShareUtils;
import app.support.IdGenerator;
import app.support.LogUtil;
import app.support.LifecycleDialogHelper;
import app.support.SameDayUtil;

import app.callback2.DialogConfirmListener;

import home.NoOpCompletionListener;
import home.NoOpTaskListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.entity.ChatMessage;
import com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity;
import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog2;
import app.dialog.RetryDialog;
import app.dialog.SceneDialog;
import app.dialog.ShareDialog;
import app.dialog.TitleHintDialog;

import app.data.CacheManager;
import app.data.EventNames;
import app.data.PermissionConstants;

import app.net.ChatStreamer;
import app.remote.MessageChecker;
import app.vm.SceneViewModel;
import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;
import app.vm.SceneDao;

public class ChatActivity extends BaseActivity {
    public RecyclerView chatRecyclerView;
    public EditText inputEditText;
    public ImageView shareButton;
    public ImageView sendButton;
    public ImageView backButton;
    public TextView titleView;
    public ChatStreamer streamClient;
    public String titleText = "Chat";
    public String askContent = "";
    public SceneViewModel chatViewModel;
    public MenuItemAdapter chatAdapter;
    /**
     * Set false when a stream opens and true on its [DONE] event; a close without [DONE] leaves it
     * false, which makes the save step show the answered row's actionTwoView.
     */
    public boolean streamFinished ;
    public List<ChatMessage> historyList = new ArrayList<>();
    public Long lastAskTime;
    /**
     * Shown by requestAnswer and closed when the stream opens or fails, when MessageChecker
     * rejects the question, or in onDestroy.
     */
    public LoadingDialog2 loadingDialog11;
    /**
     * Key of the chat record and its messages: the current time in milliseconds for a new chat, or
     * the entry_mark extra when a saved chat is reopened; it stays -1 until initView sets it.
     */
    public String chatId = "-1";
    public String avatarType = "";
    public String questionText = "";
    public String recordTitle = "";
    public String answerText = "";
    /**
     * question_entry inserts a record on the first save if none exists; question_history_entry
     * always updates the existing record.
     */
    public String entryType = "question_entry";
    /**
     * Mirrors the last stream event; _PARAMS_EVENT_SENDING is the only value that blocks sends and
     * row actions, and stopStreaming resets it to _PARAMS_ON_CLOSED.
     */
    public String streamStatus = "_PARAMS_ON_CLOSED";
    /**
     * Messages sent with the current request; rebuilt from the adapter rows on each send and
     * cleared once the stream opens.
     */
    public List<QuestionChatBean> messageHistory = new ArrayList<>();
    /**
     * TITLE_MODIFICATION_TRUE keeps recordTitle as the saved title; any other value lets each save
     * replace the title with the latest question.
     */
    public String titleModificationFlag = "TITLE_MODIFICATION_FALSE";
    /**
     * Answer and question of the latest stream; continue sends lastQuestion again and extends
     * lastAnswer.
     */
    public String lastAnswer = "";
    public String lastQuestion = "";
    /**
     * The row being answered: the new last row, the regenerated or edited row. Continue keeps it.
     */
    public int answerRow;
    public TextView subscribeHintView;
    public LinearLayout subscribeLayout;
    public ShareDialog shareDialog;
    public TextView stopButton;
    /**
     * Media-store observer registered in initRegenerateHandler and unregistered in onDestroy.
     */
    public MediaStoreObserver actionSheet;
    public TextView placeholderView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        // Stop feeds the current listener a [DONE] event and then a _PARAMS_ON_CLOSED event, so
        // the partial answer is saved as if the stream had ended; only after that is the streamer
        // detached, since stopStreaming drops the reference the listener is read from.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (streamClient != null) {
                    ChatStreamer.ChatCallback listener = streamClient.getChatListener();
                    if (listener != null) {
                        listener.onMessage(new ContinuousChatRequestBean("[DONE]", ""));
                        listener.onMessage(new ContinuousChatRequestBean("_PARAMS_ON_CLOSED", ""));
                    }
                    stopStreaming();
                }
            }
        });
        // All three extras must be present; otherwise nothing is loaded or sent and chatId stays
        // -1.
        if (getIntent() != null && getIntent().getStringExtra("title") != null && getIntent().getStringExtra("ask_content") != null && getIntent().getStringExtra("entry_mark") != null) {
            titleText = getIntent().getStringExtra("title");
            titleView.setText(titleText);
            askContent = getIntent().getStringExtra("ask_content");

            String stringExtra = getIntent().getStringExtra("entry_mark");
            // A new chat gets a time-based id and sends ask_content at once as its first question.
            if (stringExtra.equals("question_entry")) {

                entryType = "question_entry";
                chatId = String.valueOf(System.currentTimeMillis());
                inputEditText.setText(askContent);
                sendInputText();
            } else {
                // Any other entry_mark is the id of a saved chat: its messages are loaded and the
                // list scrolls to the last one, while ask_content becomes the stored title.
                entryType = "question_history_entry";
                chatId = getIntent().getStringExtra("entry_mark");
                avatarType = getIntent().getStringExtra("avatar_type");
                if (getIntent().getStringExtra("is_alternate_title")!=null){
                    titleModificationFlag = getIntent().getStringExtra("is_alternate_title");
                }else {
                    titleModificationFlag = "TITLE_MODIFICATION_FALSE";
                }
                recordTitle = getIntent().getStringExtra("ask_content");
                inputEditText.setText("");

                chatViewModel.getMessages(chatId, 1,  list -> {
                    chatAdapter.setItems(list);
                    chatRecyclerView.scrollToPosition(list.size() - 1);
                });
            }

        }

        backButton.setOnClickListener(this::onBackClick);
        subscribeLayout.setOnClickListener(this::onSubscribeClick);
        shareButton.setOnClickListener(v -> {
            SceneDialog.newInstance(chatId, titleView.getText().toString())
                    .setCallback(NoOpCompletionListener.INSTANCE)
                    .show(getSupportFragmentManager(), "");

        });
        // Blank input is refused with a toast; non-blank input is sent only when no stream is
        // mid-answer.
        sendButton.setOnClickListener(v -> {
            if (inputEditText.getText().toString().trim().isEmpty()){
                ToastUtils.showShort(getText(R.string.str_question_title_default));
                return;
            }

            if (!streamStatus.equals("_PARAMS_EVENT_SENDING")) sendInputText();
            else ToastUtils.showShort(R.string.str_wait_send);
        });
        // Each row action is refused with a toast while streamStatus is _PARAMS_EVENT_SENDING.
        chatAdapter.setListener((position,itemId) -> {
            switch (itemId) {
                case R.id.share_image:
                    if (!streamStatus.equals("_PARAMS_EVENT_SENDING")) {
                        showImageDialog(chatAdapter.getData().get(position).questionTitleContent, chatAdapter.getData().get(position).questionReplyContent, chatAdapter.getData().get(position).aIAvatar);
                    } else ToastUtils.showShort(R.string.str_wait_question);
                    break;
                case R.id.save_image:
                    if (!streamStatus.equals("_PARAMS_EVENT_SENDING")) {
                        ToastUtils.showShort(getString(R.string.str_copy_complite));
                        ClipboardUtils.copyText(chatAdapter.getData().get(position).questionReplyContent);
                        // When the stored first-copy time is not today, the current time is
                        // written under FIRST_COPY and a ConfirmDialog offers the share dialog for
                        // the copied row.
                        boolean sameDay = SameDayUtil.isSameDay(CacheManager.getInstance().getFirstCopyTime());
                        if (!sameDay) {
                            SPUtils.getInstance().put("FIRST_COPY", System.currentTimeMillis());
                            ConfirmDialog.newInstance().setListener(() -> {
                                showShareDialogAt(position);
                            }).show(getSupportFragmentManager(), "");
                        }

                    } else ToastUtils.showShort(R.string.str_question_default);

                    break;

                case R.id.regenerate:
                    if (!streamStatus.equals("_PARAMS_EVENT_SENDING")) {
                        boolean logAndVip = checkLoginAndVip();
                        if (logAndVip) {

                            // Hides actionTwoView of whatever row answerRow holds when the next
                            // layout happens.
                            scrollToBottomWhenLaidOut(false);

                            List<ChatSceneDetailsEntity> dataList = chatAdapter.getData();
                            // Only the last row passes, since position must be at least size - 1;
                            // its stored question is asked again and the new answer overwrites
                            // that row.
                            if (!dataList.isEmpty() && dataList.size() - 1 <= position && dataList.get(position).getQuestion() != null) {
                                answerRow = position;
                                requestAnswer(dataList.get(position).getQuestion(), "regenerate_status", "");
                            }
                        }

                    } else ToastUtils.showShort(R.string.str_wait_question);
                    break;
                case R.id.rewrite_question:
                    if (!streamStatus.equals("_PARAMS_EVENT_SENDING")) {
                        // RetryDialog shows the row's question; RetryCallback passes the edited
                        // text and the row position to retryAnswer.
                        RetryDialog
                                .newInstance(chatAdapter.getData().get(position).questionTitleContent)
                                .setListener(new RetryCallback(this, position))
                                .show(getSupportFragmentManager(), "");
                    } else {
                        ToastUtils.showShort(getString(R.string.str_question_hint));
                    }
                   break;
                case R.id.continue_question:
                    if (!streamStatus.equals("_PARAMS_EVENT_SENDING")) {
                        boolean logAndVip = checkLoginAndVip();
                        if (logAndVip) {

                            scrollToBottomWhenLaidOut(false);

                            // Continue keeps answerRow, so the last answered row is overwritten;
                            // when the stream opens, lastAnswer is put in the buffer first, so the
                            // row shows the old text followed by the new chunks.
                            if (lastAnswer == null) return;
                            requestAnswer(getString(R.string.str_continue_question), "continue_generate_status", lastAnswer);
                        }

                    } else ToastUtils.showShort(R.string.str_wait_question);
                    break;
            }
        });
    }

    /**
     * Builds the request from up to two earlier rows plus the new user turn, starts a fresh
     * ChatStreamer and handles its events. Callers pass normal_status, regenerate_status or
     * continue_generate_status, and oldAnswer matters only for continue. It runs from
     * MessageChecker's callback, after requestAnswer has shown the loading dialog.
     */
    public void sendQuestion(String question, String status, String oldAnswer) {
        historyList.add(new ChatMessage(IdGenerator.getLanguageCode(), question, "user", question, lastAskTime, 1));

        // Attaches the failure flag to the loading dialog created in requestAnswer; if that dialog
        // was already cleared, nothing is attached.
        setLoadingDismissListener();

        // Only a normal send adds a new row. Regenerate and continue overwrite the row being answered
        // in place.
        if (status.equals("normal_status")) {
            ChatSceneDetailsEntity entity = new ChatSceneDetailsEntity();
           lastAskTime = System.currentTimeMillis();
           entity.language = IdGenerator.getLanguageCode();
           entity.questionSceneType = chatId;
           entity.questionTitleContent = question;
           entity.questionReplyContent = getString(R.string.str_answer_default);
           entity.aIAvatar = avatarType;
           chatAdapter.addItem(entity);
           // answerRow points at the new row, so streamed text lands in it.
           answerRow = chatAdapter.getData().size() - 1;
        }

        // Shared with the stream callback; it collects every chunk of this request.
        StringBuffer messageBuffer = new StringBuffer();
        answerText = "";


        messageHistory.clear();
        // History is read from a copy of the rows and leaves out the last row, which is the one
        // being answered. With rows A, B, C, D the reversal gives D, C, B, A, subList(1, 3) takes
        // C, B, and the second reversal yields B then C, so two earlier turns are sent in order.
        List<ChatSceneDetailsEntity> data = new ArrayList<>(chatAdapter.getData());
        if (data.size() >= 3) {
            Collections.reverse(data);
            List<ChatSceneDetailsEntity> list = data.subList(1, 3);
            Collections.reverse(list);
            for (int i = 0; i < list.size(); i++) {
                messageHistory.add(new QuestionChatBean("user", TextWidthUtil.limitWidth(list.get(i).questionTitleContent, 0)));
                messageHistory.add(new QuestionChatBean("assistant", TextWidthUtil.limitWidth(list.get(i).questionReplyContent, 1)));
            }
        } else if (data.size() == 2) {
            messageHistory.add(new QuestionChatBean("user", TextWidthUtil.limitWidth(data.get(0).questionTitleContent, 0)));
            messageHistory.add(new QuestionChatBean("assistant", TextWidthUtil.limitWidth(data.get(0).questionReplyContent, 1)));
        }
        // Continue sends the stored lastQuestion in place of the continue prompt; every other
        // status records the question as lastQuestion.
        if (status.equals("continue_generate_status")) {
            messageHistory.add(new QuestionChatBean("user", TextWidthUtil.limitWidth(lastQuestion, 0)));
        } else {
            lastQuestion = question;
            messageHistory.add(new QuestionChatBean("user", TextWidthUtil.limitWidth(question, 0)));
        }

        // Drops any previous streamer first, so only the new one holds a listener.
        stopStreaming();

        streamClient = new ChatStreamer();
        streamClient.streamAsk(messageHistory, status1 -> {
            switch (status1.status) {
                case "_PARAMS_EVENT_SENDING":
                    streamStatus = "_PARAMS_EVENT_SENDING";
                    // Each chunk is appended and the whole accumulated text is redrawn into the
                    // row being answered.
                    messageBuffer.append(status1.getContent());
                    updateStreamingText(messageBuffer.toString());
                    break;
                case "_PARAMS_ON_OPEN":
                    LogUtil.log("增加提问次数:", "打开链接");
                    streamFinished  = false;
                    streamStatus = "_PARAMS_ON_OPEN";
                    messageHistory.clear();

                    runOnUiThread(this::dismissLoadingDialog);

                    // One ask quota is spent for each stream that opens; a question rejected by
                    // MessageChecker spends none.
                    CacheManager.getInstance().decrementAskQuota();

                    LogUtil.log("增加提问次数:", status);

                    runOnUiThread(this::refreshInputHint);

                    ThreadUtils.runOnUiThread(this::showStopButton);
                    // For continue, the old answer enters the buffer before any chunk, and the
                    // saved question stays lastQuestion.
                    if (status.equals("continue_generate_status")) {
                        messageBuffer.append(oldAnswer);
                        questionText = lastQuestion;
                    } else {
                        questionText = question;
                    }

                    break;
                // Failure only closes the dialog and toasts a non-empty message, but streamStatus
                // leaves _PARAMS_EVENT_SENDING, so sends are allowed again.
                case "_PARAMS_ON_FAILURE":
                    streamStatus = "_PARAMS_ON_FAILURE";


                    runOnUiThread(this::dismissLoadingDialog);
                    if (!status1.content.isEmpty()) ToastUtils.showShort(status1.content);
                    LogUtil.log("请求的数据返回展示(错误状态):", status1.status);
                    break;

                // On close the collected text becomes the answer, or the default answer string if
                // no chunk arrived, and it is saved according to status.
                case "_PARAMS_ON_CLOSED":
                    streamStatus = "_PARAMS_ON_CLOSED";
                    answerText = messageBuffer.toString();
                    if (answerText.isEmpty()) answerText = getString(R.string.str_answer_default);



                    saveAnswerByStatus(status);

                    lastAnswer = answerText;

                    LogUtil.log("请求的数据返回展示(链接关闭):", status1.status);
                    break;

                // [DONE] only marks the stream finished; saving waits for _PARAMS_ON_CLOSED.
                case "[DONE]":
                    streamStatus = "[DONE]";
                    LogUtil.log("请求的数据返回展示(传输完毕):", status1.status);

                    streamFinished =  true;
                    break;
            }

            LogUtil.log("请求的数据返回展示:", status1.status);
        });

    }


    /**
     * 请求截图权限
     */
    public final void requestScreenshotPermission() {
        // SCREENSHOT_PERMISSION is written before asking, so the flag is set whether or not the
        // user grants; a denial shows a hint dialog whose action opens the app settings.
        if (!PermissionUtils.isGranted(PermissionConstants.PERMISSIONS)) {
            SPUtils.getInstance().put("SCREENSHOT_PERMISSION", true);
            PermissionUtils.permission(PermissionConstants.PERMISSIONS)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                        }

                        @Override
                        public void onDenied() {
                            TitleHintDialog.newInstance(getString(R.string.str_condition_one),getString(R.string.str_text_permissi))
                                    .setListener(() -> {
                                        openSettings();
                                    })
                                    .show(getSupportFragmentManager(), "");

                        }

                        private void openSettings() {
                            ShareUtils.openAppSettings(ChatActivity.this);
                        }

                    }).request();
        }
    }

    /**
     * 保存或更新聊天记录
     */
    public final void persistChatRecord() {
        // A new chat saves only when both question and answer are non-blank; a reopened chat
        // always looks up its record and updates it.
        if (entryType.equals("question_entry")) {
            if (!questionText.trim().isEmpty() && !answerText.trim().isEmpty()) {
                // 新记录的保存流程：判断是否已存在，不存在则插入
                chatViewModel.getSceneBySid(chatId, this::saveChatRecord);
            }
        } else {
            // 已有记录的更新流程
            chatViewModel.getSceneBySid(chatId, this::updateChatRecord);
        }
    }

    /**
     * 更新已有聊天记录
     */
    private void updateChatRecord(ChatSceneEntity bean) {
        // A non-null flag in the stored record overrides the local flag, and the stored title
        // becomes recordTitle, so a rename made elsewhere is kept.
        String flag = bean.isAlternateTitle;
        if (flag != null) {
            titleModificationFlag = flag;
            recordTitle = bean.questionTitleContent;
        }

        // Without a rename the stored title follows the latest question, and the header is set to
        // match.
        if (!titleModificationFlag.equals("TITLE_MODIFICATION_TRUE")) {
            bean.questionTitleContent = questionText;
            runOnUiThread(this::setTitleFromState);
        } else {
            bean.questionTitleContent = recordTitle;
        }

        // 更新回答内容
        bean.questionReplyContent = answerText;
        bean.saveTime = System.currentTimeMillis();

        chatViewModel.updateScene(bean, ChatActivity::notifyRefreshAfterTitleSave);
    }

    /**
     * Posts REFRESH_DATA on EventBus only when the update reports success; a failed save posts
     * nothing.
     */
    public static void notifyRefreshAfterTitleSave(Boolean success) {
        if (success) EventBus.getDefault().post(new RefreshData("REFRESH_DATA"));
    }

    /**
     * 保存新对话的聊天记录
     */
    private void saveChatRecord(ChatSceneEntity bean) {
        if (bean == null) {
            // 数据库中不存在该聊天记录，创建新对象插入
            ChatSceneEntity newChat = new ChatSceneEntity(
                    IdGenerator.getLanguageCode(),
                    chatId,
                    questionText,
                    answerText,
                    System.currentTimeMillis(),
                    "TITLE_MODIFICATION_FALSE"
            );

            // notifyRefreshAfterInsert posts REFRESH_DATA when hasScene reports success.
            chatViewModel.hasScene(newChat, ChatActivity::notifyRefreshAfterInsert);
        } else {
            // 标题显示为当前提问
            runOnUiThread(this::setTitleFromRecord);

            // 更新已有记录内容
            bean.questionTitleContent = questionText;
            bean.questionReplyContent = answerText;

            chatViewModel.updateScene(bean, ChatActivity::notifyRefreshAfterUpdate);
        }
    }

    public static void notifyRefreshAfterInsert(Boolean success) {
        if (success) {
            EventBus.getDefault().post(new RefreshData("REFRESH_DATA"));
        }
    }

    public static void notifyRefreshAfterUpdate(Boolean success) {
        if (success) {
            EventBus.getDefault().post(new RefreshData("REFRESH_DATA"));
        }
    }

    private void setTitleFromRecord() {
        titleView.setText(questionText);
    }

    private void setTitleFromState() {
        titleView.setText(questionText);
    }

    /**
     * Runs from the stream callback on close. The chat record is saved first; the message rows are
     * written only when both question and answer are non-blank.
     */
    public final void saveAnswerByStatus(String status) {
        persistChatRecord();

        if (questionText.trim().isEmpty() || answerText.trim().isEmpty()) return;
        switch (status) {
            case "normal_status":
                // A normal send stores a new message row, then reloads all messages, replaces the
                // adapter data on the UI thread and hides the stop button.
                chatViewModel.hasMessage(new ChatSceneDetailsEntity(IdGenerator.getLanguageCode(), chatId, questionText, answerText, System.currentTimeMillis(), avatarType), success -> {
                    chatViewModel.getMessages(chatId, 1,  list -> {

                        runOnUiThread(()->{
                            chatAdapter.setItems(list);
                            stopButton.setVisibility(View.GONE);
                        });
                        chatRecyclerView.scrollToPosition(list.size() - 1);

                        // A close without [DONE] shows the answered row's actionTwoView after the
                        // next layout.
                        if (!streamFinished) {
                            scrollToBottomWhenLaidOut(true);
                        }
                    });
                });
                break;
            case "regenerate_status":
            case "continue_generate_status":
                // Regenerate and continue reload the messages to get the stored row at answerRow,
                // overwrite its question and answer, then reload again so the adapter shows the
                // saved values.
                chatViewModel.getMessages(chatId, 1,  list -> {
                    if (list.isEmpty()) return;
                    // Overwrites the row being answered; nothing is written if the loaded list is
                    // shorter.
                    int index = answerRow;
                    if (index < 0 || index >= list.size()) return;
                    ChatSceneDetailsEntity bean = list.get(index);
                    bean.setQuestion(questionText);
                    bean.setAnswer(answerText);

                    chatViewModel.updateSceneMessage(bean, success -> {
                        if (!success) return;

                        chatViewModel.getMessages(chatId, 1,  updatedList -> {

                            runOnUiThread(()->{
                                chatAdapter.setItems(updatedList);
                                stopButton.setVisibility(View.GONE);
                            });

                            chatRecyclerView.scrollToPosition(updatedList.size() - 1);
                            if (!streamFinished) {
                                scrollToBottomWhenLaidOut(true);
                            }
                        });
                    });
                });
                break;
        }
    }

    /**
     * Resets streamStatus so sends and row actions are allowed again, and calls clearChatListener
     * on the current streamer before dropping it; with no streamer only the status changes.
     */
    public final void stopStreaming() {
        streamStatus = "_PARAMS_ON_CLOSED";
        if (streamClient != null) {
            streamClient.clearChatListener();
            streamClient = null;
        }

    }

    /**
     * Saves the edited question into the row at index and reloads. Then, if no stream is running
     * and checkLoginAndVip passes, it regenerates that row's answer. index is the adapter position
     * given to RetryDialog, applied to the freshly loaded list.
     */
    public final void retryAnswer(String question, int index) {


        chatViewModel.getMessages(chatId, 1,  list -> {

            ChatSceneDetailsEntity bean = list.get(index);
            bean.setQuestion(question);

            chatViewModel.updateSceneMessage(bean, success -> {

                LogUtil.log("更新对话数据(更新对话)", String.valueOf(success));
                if (!success) return;

                chatViewModel.getMessages(chatId, 1,  list1 -> {
                    runOnUiThread(()->{
                        chatAdapter.setItems(list1);
                    });
                    chatRecyclerView.scrollToPosition(list1.size() - 1);

                    if (streamStatus.equals("_PARAMS_EVENT_SENDING")) {
                        ToastUtils.showShort(R.string.str_wait_question);
                        return;
                    }
                    LogUtil.log("返回状态", String.valueOf(checkLoginAndVip()));
                    if (checkLoginAndVip()) {

                        scrollToBottomWhenLaidOut(false);

                        // The reloaded list is checked again before answerRow is set, so a row
                        // that is gone or has no question is skipped.
                        if (list1.isEmpty() || index > list1.size() - 1 || list1.get(index).getQuestion() == null) return;

                        answerRow = index;
                        requestAnswer(list1.get(index).getQuestion(), "regenerate_status", "");

                    }
                });
            });
        });

    }

    /**
     * Entry point for every ask in this class. A null question or oldAnswer, or no network, stops
     * here before any dialog; otherwise any old loading dialog is replaced and the text goes
     * through MessageChecker before sendQuestion runs.
     */
    public final void requestAnswer(String question, String status, String oldAnswer) {

        if (question == null || oldAnswer == null) return;

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.send_network);
            return;
        }

        if (loadingDialog11 != null) {
            loadingDialog11.dismissLoading();
            loadingDialog11 = null;
        }
        loadingDialog11 = new LoadingDialog2(this);
        loadingDialog11.show();

        MessageChecker.checkMessage(question, passed -> {
            if (passed) {
                sendQuestion(question, status, oldAnswer);
            } else {
                loadingDialog11.dismissLoading();
                ToastUtils.showShort(getString(R.string.str_policy_limits));
            }
        });


    }

    /**
     * Passes with any unlock or remaining ask quota; otherwise it shows the promotion dialog and
     * returns false, so each failing call shows the dialog again.
     */
    public final boolean checkLoginAndVip() {
        if (CacheManager.getInstance().hasAnyUnlock()) return true;
        if (CacheManager.getInstance().hasAskQuota()) return true;
        showPromotionDialog();
        return false;
    }

    @Override
    public void initData() {
        // Creates the view model and finds the views that initView uses from its first line, so
        // this must run before initView.
        chatViewModel = new ViewModelProvider(this).get(SceneViewModel.class);
        chatViewModel.setSceneDao(new SceneDao());

       stopButton = findViewById(R.id.stop_text);
       titleView = findViewById(R.id.title_text);
       placeholderView = findViewById(R.id.empty_hint_text);
       subscribeHintView = findViewById(R.id.subscribe_hint_text);

       shareButton = findViewById(R.id.image_btn);
       inputEditText = findViewById(R.id.input_edit);
       sendButton = findViewById(R.id.send_button);
       backButton = findViewById(R.id.back_button);
       subscribeLayout = findViewById(R.id.subscribe_layout_new);
       chatRecyclerView = findViewById(R.id.chat_recycler);

        chatAdapter = new MenuItemAdapter();
        chatAdapter.setIconMap(buildIconMap());
        chatRecyclerView.setAdapter(chatAdapter);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 若未获取截图权限则主动发起请求
        if (!CacheManager.getInstance().isScreenshotPermissionGranted()) requestScreenshotPermission();

        // 监听截图，截图后弹出分享
        initRegenerateHandler();
    }

    /**
     * Maps avatar names to drawable resources for the adapter through setIconMap; avatar names
     * outside these 29 keys have no entry.
     */
    public final Map<String, Integer> buildIconMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("basketball", R.drawable.basketball);
        map.put("books", R.drawable.books);
        map.put("certificate", R.drawable.certificate);
        map.put("chats", R.drawable.chats);
        map.put("chess", R.drawable.chess);
        map.put("chest", R.drawable.chest);
        map.put("chip", R.drawable.chip);
        map.put("coffee", R.drawable.coffee);
        map.put("colorplate", R.drawable.colorplate);
        map.put("coupons", R.drawable.coupons);
        map.put("diamond", R.drawable.diamond);
        map.put("drink", R.drawable.drink);
        map.put("files", R.drawable.files);
        map.put("filesimg", R.drawable.filesimg);
        map.put("filestext", R.drawable.filestext);
        map.put("gold", R.drawable.gold);
        map.put("handgame", R.drawable.handgame);
        map.put("helmet", R.drawable.helmet);
        map.put("leaf", R.drawable.leaf);
        map.put("library", R.drawable.library);
        map.put("lights", R.drawable.lights);
        map.put("mall", R.drawable.mall);
        map.put("map", R.drawable.map);
        map.put("model", R.drawable.model);
        map.put("news", R.drawable.news);
        map.put("plan", R.drawable.plan);
        map.put("question", R.drawable.question);
        map.put("videos", R.drawable.videos);
        map.put("wineglass", R.drawable.wineglass);
        return map;
    }

    /**
     * While a stream is mid-answer, back asks for confirmation and finishes only on confirm.
     */
    private void onBackClick(View v) {
        if (streamStatus.equals("_PARAMS_EVENT_SENDING")) {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance();
            confirmDialog.setListener(new FinishDialogListener(this));
            confirmDialog.show(getSupportFragmentManager(), "");
        }else {
            finish();
        }
    }



    /**
     * Each image added to the media store opens the share dialog for the last row, unless a stream
     * is mid-answer.
     */
    public final void initRegenerateHandler() {
        actionSheet = new MediaStoreObserver(this, new MediaStoreObserver.ImageAddedListener() {

            @Override
            public void onImageAdded(String imagePath) {


                if (!streamStatus.equals("_PARAMS_EVENT_SENDING")) {
                    // index is -1 for an empty list, and the range check rejects it.
                    int index = chatAdapter.getData().size() - 1;
                    if (index >= 0 && index < chatAdapter.getData().size()) {
                        String question = chatAdapter.getData().get(index).questionTitleContent;
                        String answer = chatAdapter.getData().get(index).questionReplyContent;
                        String avatarType = chatAdapter.getData().get(index).aIAvatar;
                        showImageDialog(question, answer, avatarType);
                    }
                } else {
                    ToastUtils.showShort(R.string.str_wait_question);
                }
            }
        });
        actionSheet.register();
    }

    /**
     * Sticky, so an event posted before registration still arrives; it is delivered on a
     * background thread, so the view change is posted to the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void RefreshSubscription(RefreshSubscription refreshSubscription) {
        if (CacheManager.getInstance().hasAnyUnlock()) {
            runOnUiThread(this::hideSubscribeEntry);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the dialog, detaches the streamer and unregisters the media observer before
        // super.onDestroy.
        if (loadingDialog11 != null) {
            loadingDialog11.dismissLoading();
            loadingDialog11 = null;
        }

        stopStreaming();
        if (actionSheet!= null) actionSheet.unregister();

        super.onDestroy();
    }

    /**
     * Confirming the loading dialog marks the stream failed, which lifts the sending lock; the
     * streamer itself stays attached.
     */
    public final void setLoadingDismissListener() {
        if (loadingDialog11 != null) {
            loadingDialog11.setDialogListener(new DialogConfirmListener() {
                @Override
                public void onConfirm(boolean confirmed) {
                    streamStatus = "_PARAMS_ON_FAILURE";
                }

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }



    /**
     * Records a share click in both trackers, then adds the ShareDialog through a fragment
     * transaction and ties its dismissal to the pause lifecycle; any exception is rethrown
     * unchecked.
     */
    public final void showImageDialog(String question, String answer, String avater) {
        String clickShareTimes = EventNames.clickShareTimes;
        ActionTracker.track(this,clickShareTimes, clickShareTimes, clickShareTimes);
        AnalyticsTracker.track(EventNames.clickShareTimes);


        try {
            shareDialog = ShareDialog
                    .newInstance(question, answer, avater)
                    .setListener(NoOpTaskListener.INSTANCE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(shareDialog, "");
            transaction.commit();
            LifecycleDialogHelper.dismissWhenPaused(shareDialog);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    public final void sendInputText() {
        // The placeholder is hidden and the list shown before the quota check, so a refused send
        // still leaves the list visible.
        placeholderView.setVisibility(View.GONE); chatRecyclerView.setVisibility(View.VISIBLE);
        if (!checkLoginAndVip()) return;
        if (inputEditText == null) return;
        requestAnswer(inputEditText.getText().toString().trim(), "normal_status", "");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void getChatCount(RefreshChatCount refreshChatCount) {
        // Sticky background event; it only rewrites the quota line, on the UI thread.
        runOnUiThread(this::updateSubscriptionText);
    }

    private void updateSubscriptionText() {
        SpanUtils.with(subscribeHintView).append(getString(R.string.str_subscribe_hint)).append(CacheManager.getInstance().getAskQuotaText()).create();

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void getChatDataRefresh(ChatDataRefresh chatDataRefresh) {
        // REFRESH_TITLE sets the header from the event's title; REFRESH_LIST reloads the messages
        // and takes the event's title field as the new avatarType.
        switch (chatDataRefresh.type) {
            case "REFRESH_TITLE":
                runOnUiThread(() -> updateTitle(chatDataRefresh));
                break;
            case "REFRESH_LIST":
                runOnUiThread(this::reloadChatList);
                avatarType = chatDataRefresh.title;
                break;
        }
    }

    private void updateTitle(ChatDataRefresh chatDataRefresh) {
        titleView.setText(chatDataRefresh.title);
    }

    private void reloadChatList() {

        chatViewModel.getMessages(chatId, 1,  list -> {
            chatAdapter.setItems(list);
            chatRecyclerView.scrollToPosition(list.size() - 1);
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while mid-answer shows the confirm dialog and consumes the event; any other key,
        // and back otherwise, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (streamStatus.equals("_PARAMS_EVENT_SENDING")) {
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance();
                confirmDialog.setListener(this::finish);
                confirmDialog.show(getSupportFragmentManager(), "");
                return true;
            }
        }


        return super.onKeyDown(keyCode, event);
    }



    /**
     * Adds a one-shot layout listener that removes itself on first call. After the next layout it
     * shows or hides actionTwoView of the row being answered. Each call adds its own listener.
     */
    public final void scrollToBottomWhenLaidOut(boolean visible) {

        chatRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 移除监听（防止多次触发）
                chatRecyclerView.removeOnLayoutChangeListener(this);

                // answerRow is read when the layout happens, not when the listener was added; an
                // off-screen row gives null, and nothing changes.
                MenuItemAdapter.MenuItemViewHolder viewHolder = (MenuItemAdapter.MenuItemViewHolder) chatRecyclerView
                        .findViewHolderForLayoutPosition(answerRow);

                runOnUiThread(() -> {
                    if (viewHolder != null ) {
                        if (visible) viewHolder.actionTwoView.setVisibility(View.VISIBLE);
                        else viewHolder.actionTwoView.setVisibility(View.GONE);

                    }
                });
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so returning from another screen reflects the current unlock
        // state and quota text.
        if (CacheManager.getInstance().hasAnyUnlock()){
            subscribeLayout.setVisibility(View.GONE);
            placeholderView.setVisibility(View.GONE); chatRecyclerView.setVisibility(View.VISIBLE);
        }else {
            subscribeLayout.setVisibility(View.VISIBLE);

            SpanUtils.with(subscribeHintView).append(getString(R.string.str_subscribe_hint)).append(CacheManager.getInstance().getAskQuotaText()).create();
        }
    }

    private void onSubscribeClick(View v) {
        NewSubscribeActivity.start(this, "normal_subscription");
    }

    private void showStopButton() {
        stopButton.setVisibility(View.VISIBLE);
    }

    public final void updateStreamingText(String text) {
        runOnUiThread(() -> updateLastAnswerText(text));
    }

    private void updateLastAnswerText(String pendingAnswer) {
        // Only a bound (on-screen) row being answered is updated. An off-screen row is left alone
        // and picks up the saved answer on reload.
        RecyclerView.ViewHolder viewHolder = chatRecyclerView.findViewHolderForAdapterPosition(answerRow);

        if (viewHolder instanceof MenuItemAdapter.MenuItemViewHolder) {
            // The answer goes into the row's text_subtitle view; an exception from setText is
            // printed and ignored.
            TextView holder = ((MenuItemAdapter.MenuItemViewHolder) viewHolder).itemView.findViewById(R.id.text_subtitle);
            try {
                holder.setText(pendingAnswer);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs on stream open: clears the input and redraws the quota line after the quota was
     * decremented.
     */
    private void refreshInputHint() {
        inputEditText.setText("");
        SpanUtils.with(subscribeHintView).append(getString(R.string.str_subscribe_hint)).append(CacheManager.getInstance().getAskQuotaText()).create();
    }


    private void showShareDialogAt(int position) {
        showImageDialog(chatAdapter.getData().get(position).questionTitleContent, chatAdapter.getData().get(position).questionReplyContent, chatAdapter.getData().get(position).aIAvatar);
    }

    private void hideSubscribeEntry() {

        subscribeLayout.setVisibility(View.GONE);
    }


    public final void dismissLoadingDialog() {
        // Closes only a showing dialog of a live activity and then clears the field, so the next
        // requestAnswer creates a fresh one.
        if (ActivityUtils.isActivityAlive(this) && loadingDialog11 != null && loadingDialog11.isShowing()) {
            loadingDialog11.dismissLoading();
            loadingDialog11 = null;
        }
    }

}
