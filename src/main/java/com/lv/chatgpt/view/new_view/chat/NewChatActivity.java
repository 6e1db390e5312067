/*
 * Drives the chat screen: initData creates the view models, views and adapter, and initView, which
 * uses them, reads the intent, loads example chats and wires the click handlers. A question goes
 * startChatRequest, MessageChecker, sendMessage, startStreamingChat, where loadHistory inserts a
 * row for a normal send, up to two earlier exchanges are added as context and ChatStreamer's
 * status messages drive chatStatus, the shown text and, on close, handleStatus's save. Lists are
 * rebuilt by fetchSceneDetails, which merges hint items, example chats and stored rows by the
 * session's clear flag. editedTime, pendingQuestion, lastResponse and streamDone carry state from
 * one request to the next.
 */
package com.lv.chatgpt.view.new_view.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ContinuousChatRequestBean;
import com.lv.chatgpt.bean.HomeListRefreshBean;
import com.lv.chatgpt.bean.QuestionChatBean;
import com.lv.chatgpt.bean.SceneDetailsBean;
import com.lv.chatgpt.event.RefreshChatCount;
import com.lv.chatgpt.view.new_view.AIKeyboardActivity;

import app.adapter.ChatAdapter;
import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;
import app.vm.SceneDao;
import app.data.CacheManager;
import app.data.EventNames;
import app.data.ParamKeys;
import app.dialog.ClearChatDialog;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog2;
import app.dialog.RatingDialog;
import app.dialog.RenameDialog;
import app.dialog.ShareDialog;
import app.dialog.TitleHintDialog;
import app.entity.ChatDetailsClearConfigEntity;
import app.entity.ChatDetailsEntity;
import app.callback2.DialogConfirmListener;
import app.callback2.FileListChangedCallback;
import app.callback2.FileListLoadedCallback;
import app.callback2.FileListSelectedCallback;
import app.net.ChatStreamer;
import app.remote.MessageChecker;
import app.support.LifecycleDialogHelper;
import app.support.LogUtil;
import app.support.MediaStoreObserver;
import app.support.SameDayUtil;
import app.support.ShareUtils;
import app.support.TextWidthUtil;
import app.viewmodel.SceneDetailsViewModel;
import app.vm.SceneViewModel;
import home.NoOpTaskListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat screen for one scene. Sends questions, streams replies into the row being answered (the
 * edited one after an edit, the last one otherwise), saves them, and
 * handles pinning, clearing, editing, sharing and retrying. chatStatus is the single lock: while
 * it equals PARAMS_EVENT_SENDING, most row actions and leaving the screen are refused or need
 * confirmation.
 */
public class NewChatActivity extends BaseActivity {
    /**
     * Stream statuses: startStreamingChat compares response.status against these and stores the
     * match in chatStatus. Only PARAMS_EVENT_SENDING blocks anything; the row actions, send
     * button, back button and back key all test for it.
     */
    private static final String PARAMS_ON_OPEN = "_PARAMS_ON_OPEN";
    private static final String PARAMS_EVENT_SENDING = "_PARAMS_EVENT_SENDING";
    private static final String PARAMS_ON_CLOSED = "_PARAMS_ON_CLOSED";
    private static final String PARAMS_ON_FAILURE = "_PARAMS_ON_FAILURE";

    /**
     * Request kinds passed as identifier: normalStatus makes loadHistory insert a new row, while
     * continue and regenerate reuse the row being answered. doneStatus is a stream status, not a
     * request kind; onStopClick also posts it.
     */
    private final String normalStatus = "normal_status";
    private final String doneStatus = "[DONE]";
    private final String continueGenerateStatus = "continue_generate_status";
    private final String regenerateStatus = "regenerate_status";

    /**
     * Question of the latest opened or closed stream; when it is blank, handleStatus stops after
     * saveLastResponse.
     */
    public String lastQuestion = "";
    /**
     * False when a stream opens and true on its done message; handleStatus uses it to hide the
     * continue button (true) or show it (false, the stream closed without done).
     */
    public boolean streamDone;
    /**
     * Full reply when the stream closed, replaced by the ai_error text if nothing arrived;
     * saveLastResponse and handleStatus write it.
     */
    public String responseText = "";

    public SceneViewModel chatViewModel;
    public SceneDetailsViewModel sceneViewModel;
    public ChatStreamer chatStreamer;
    /**
     * Starts closed, so every action is allowed before the first send; cancelStream resets it to
     * closed.
     */
    public String chatStatus = PARAMS_ON_CLOSED;
    public EditText inputEditText;
    public SceneDetailsBean sceneDetails;
    public ImageView sendButton; // 定义发送按钮
    public TextView stopButton; // 定义停止按钮

    public TextView titleView;//标题
    public ImageView menuButton;  // 定义菜单按钮
    public RecyclerView chatRecyclerView;
    public ChatAdapter chatAdapter;
    /**
     * Set as each stream starts; loadHistory builds the new normal row with this time and
     * saveChatItem looks it up by the same value.
     */
    public Long requestStartTime;
    public ImageView moreButton;  // 定义更多按钮
    public ImageView pinButton;  // 定义置顶按钮
    public TextView emptyHintView;
    /**
     * Reply of the last closed stream; the continue button passes it so the next stream's text is
     * appended after it.
     */
    public String lastResponse = "";
    /**
     * Question of the last request that was not a continue; a continue sends it again as the final
     * user message.
     */
    public String pendingQuestion = "";
    /** saveTime of the row whose edited question is being answered; null: the last row. */
    public Long editedTime;
    public ShareDialog detailFragment;

    @Override
    public void initView() {
        // The SESSION_DETAIL_IDENTIFIER extra must be present. HOME_ENTER_CONVERSATION reopens a
        // scene with its name as title and pinning shown; any other value makes the scene's send
        // content the title and the input, hides pinning and sends it at once.
        String type = getIntent().getStringExtra("SESSION_DETAIL_IDENTIFIER");
        sceneDetails = (SceneDetailsBean) getIntent().getSerializableExtra("SCENE_DETAILS_DATA");
        if (type.equals("HOME_ENTER_CONVERSATION")) {
            sceneDetails = (SceneDetailsBean) getIntent().getSerializableExtra("SCENE_DETAILS_DATA");
            titleView.setText(sceneDetails.getSceneName());
            pinButton.setVisibility(View.VISIBLE);
        } else {
            inputEditText.setText(sceneDetails.getSendContent());
            titleView.setText(sceneDetails.getSendContent());
            pinButton.setVisibility(View.GONE);
            // Sends before the example chats below are loaded and before the click handlers are
            // set.
            sendInput();
        }
        if (sceneDetails != null) {
            // isNoTop() true marks a pinned scene (onPinClick removes it from the top list in that
            // case), so the pressed pin icon is shown.
            if (sceneDetails.isNoTop()) {
                pinButton.setImageResource(R.mipmap.img_pin_p);
            } else {
                pinButton.setImageResource(R.mipmap.img_pin_n);
            }
        }
        //预设  非自定义
        if (sceneDetails != null && (sceneDetails.getSessionSceneType() == null ||
                !"CUSTOM_SESSION".equals(sceneDetails.getSessionSceneType()))) {
            // Only scenes whose type is not CUSTOM_SESSION, null included. With no stored example
            // row, one is built and inserted, then the list is reloaded and set; with rows, they
            // are written back, then the list is reloaded, set as a new instance and scrolled to
            // its end.
            chatViewModel.getSceneMessages(sceneDetails.getSceneId(), "EXAMPLE_CHATS", new SceneViewModel.MessageListResultCallback() {
                @Override
                public void onResult(List<ChatDetailsEntity> data) {
                    if (data.isEmpty()) {
                        chatViewModel.insertMessage(sceneViewModel.createExampleChatItem(sceneDetails), this::fetchThenSetList);
                    } else {
                        chatViewModel.updateSessionMessages(data, this::fetchThenSetNewInstance);
                    }
                }

                private void fetchThenSetList(Long sc) {
                    fetchSceneDetails(this::setAdapterList);
                }

                private void fetchThenSetNewInstance(Integer count) {
                    fetchSceneDetails(this::setAdapterNewInstance);
                }

                private void setAdapterList(List<ChatDetailsEntity> data) {
                    chatAdapter.setList(data);
                }

                private void setAdapterNewInstance(List<ChatDetailsEntity> data) {
                    chatAdapter.setNewInstance(data);
                    chatRecyclerView.scrollToPosition(data.size() - 1);
                }
            });
        }
        //item点击事件
        chatAdapter.setOnItemClickListener(this::onChatItemClick);
        //item子控件点击事件
        chatAdapter.setOnItemChildClickListener(this::onChatItemChildClick);
        //发送按钮点击事件
        sendButton.setOnClickListener(this::onSendClick);
        //停止按钮点击事件
        stopButton.setOnClickListener(this::onStopClick);
        //返回按钮点击
        menuButton.setOnClickListener(this::onBackClick);
        //置顶点击事件
        pinButton.setOnClickListener(this::onPinClick);
        //更多按钮点击事件
        moreButton.setOnClickListener(this::showMoreMenu);
    }

    /**
     * 聊天项 索引点击事件
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onChatItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChatDetailsEntity entity = (ChatDetailsEntity) adapter.getItem(position);
        // itemType 2 opens the keyboard screen and 3 plays the row's video; other types ignore the
        // click.
        if (entity.itemType == 2) {
            Intent intent = new Intent(this, AIKeyboardActivity.class);
            this.startActivity(intent);
        } else if (entity.itemType == 3) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("VIDEO_PARAMS", entity.video);
            this.startActivity(intent);
        }
    }

    /**
     * 聊天子View 点击事件
     */
    private void onChatItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ChatDetailsEntity entity = (ChatDetailsEntity) adapter.getItem(position);
        // Only itemType 1 rows react to child clicks, and each listed action is refused while a
        // reply streams.
        if (entity.itemType == 1) {
            switch (view.getId()) {
                // Opens the share dialog with this row's question, reply and icon through
                // showDetailFragment.
                case R.id.iv_regenerate:
                    if (!chatStatus.equals(PARAMS_EVENT_SENDING)) {
                        showDetailFragment(chatAdapter.getData().get(position).sendContent,
                                chatAdapter.getData().get(position).replyContent,
                                chatAdapter.getData().get(position).replyIcon);
                    } else {
                        ToastUtils.showShort(R.string.wait_the_answer_complete);
                    }
                    break;
                case R.id.iv_copy_content:
                    if (!chatStatus.equals(PARAMS_EVENT_SENDING)) {
                        String t = getString(R.string.copy_success);
                        ToastUtils.showShort(t);
                        ClipboardUtils.copyText(chatAdapter.getData().get(position).replyContent);
                        // When CacheManager's first-copy time is not today, the current time is
                        // stored under FIRST_COPY and the rating dialog is shown; its listener
                        // opens the share dialog for this position.
                        if (!SameDayUtil.isSameDay(CacheManager.getInstance().getFirstCopyTime())) {
                            SPUtils.getInstance().put("FIRST_COPY", System.currentTimeMillis());
                            RatingDialog.newInstance().setListener(() -> regenerateAt(position))
                                    .show(getSupportFragmentManager(), "");
                        }
                    } else {
                        ToastUtils.showShort(R.string.can_not_copy);
                    }
                    break;
                case R.id.iv_content_edit:
                    if (!chatStatus.equals(PARAMS_EVENT_SENDING)) {
                        // Editing needs an unlock or quota. The dialog starts with the row's
                        // question, and renameSceneIfChanged acts only when the text changed.
                        if (isLoggedIn()) {
                            String originalContent = chatAdapter.getData().get(position).sendContent;
                            RenameDialog.newInstance(originalContent)
                                    .setListener(str -> renameSceneIfChanged(originalContent, entity, str))
                                    .show(getSupportFragmentManager(), "");
                        }
                    } else {
                        String t = getString(R.string.can_not_refresh);
                        ToastUtils.showShort(t);
                    }
                    break;
                case R.id.iv_regenerate_after_complete:
                    if (!chatStatus.equals(PARAMS_EVENT_SENDING)) {
                        if (isLoggedIn()) {
                            // Hides the continue button on the row being answered after the next layout.
                            observeLayoutForStopButton(true);
                            // Sends the want_to_see text as a continue: lastResponse seeds the new
                            // reply, and startStreamingChat sends pendingQuestion instead of this
                            // text as the last user message. editedTime is kept, so the text goes
                            // to the same row as the previous answer.
                            startChatRequest(getString(R.string.want_to_see)
                                    , continueGenerateStatus, lastResponse);
                        }
                    } else {
                        ToastUtils.showShort(R.string.wait_the_answer_complete);
                    }
                    break;
                case R.id.iv_regenerate_after_error:
                    if (!chatStatus.equals(PARAMS_EVENT_SENDING)) {
                        if (isLoggedIn()) {
                            observeLayoutForStopButton(true);
                            List<ChatDetailsEntity> chatItems = chatAdapter.getData();
                            boolean hasItems = !chatItems.isEmpty();
                            // Retry works only on the last row with a question, since size - 1 <=
                            // position holds for no other row. editedTime is cleared so the last
                            // row receives the answer, and regenerate inserts no new row.
                            if (hasItems && chatItems.size() - 1 <= position && chatItems.get(position).sendContent != null) {
                                editedTime = null;
                                startChatRequest(chatItems.get(position).sendContent, regenerateStatus, "");
                            }
                        }
                    } else {
                        ToastUtils.showShort(R.string.wait_the_answer_complete);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 发送按钮 点击事件
     *
     * @param view
     */
    private void onSendClick(View view) {
        // Whitespace-only input is refused with the input hint; while a reply streams, the send is
        // refused with the generating message.
        if (inputEditText.getText().toString().trim().isEmpty()) {
            ToastUtils.showShort(getText(R.string.input_hint));
            return;
        }
        if (!Objects.equals(chatStatus, PARAMS_EVENT_SENDING)) {
            sendInput();
            return;
        }
        ToastUtils.showShort(R.string.generating);
    }

    /**
     * 停止按钮 点击事件
     *
     * @param view
     */
    private void onStopClick(View view) {
        // Posts done and then closed to the streamer's listener so its end-of-stream handling runs
        // on the text received so far, then cancelStream resets chatStatus and drops the streamer.
        // Without a listener only the cancel happens.
        if (chatStreamer != null) {
            ChatStreamer.ChatCallback handler = chatStreamer.getChatListener();
            if (handler != null) {
                handler.onMessage(new ContinuousChatRequestBean(doneStatus, ""));
                handler.onMessage(new ContinuousChatRequestBean(PARAMS_ON_CLOSED, ""));
            }
            cancelStream();
        }
    }

    /**
     * 返回按钮 点击事件
     *
     * @param view
     */
    private void onBackClick(View view) {
        // Leaving during a streamed reply needs confirmation; the dialog's listener finishes the
        // activity. onKeyDown applies the same rule to the back key.
        if (chatStatus.equals(PARAMS_EVENT_SENDING)) {
            ConfirmDialog dialog = ConfirmDialog.newInstance();
            dialog.setListener(this::finish);
            dialog.show(getSupportFragmentManager(), "");
        } else {
            finish();
        }
    }

    /**
     * 置顶按钮 点击事件
     *
     * @param view
     */
    private void onPinClick(View view) {
        // Pinned scenes (isNoTop() true) are removed from CacheManager's top list by scene id;
        // unpinned ones are appended. Either way the list is saved, a REFRESH_LIST event is posted
        // for the home list and the icon is swapped.
        if (sceneDetails != null) {
            List<SceneDetailsBean> topData = CacheManager.getInstance().getHomeTopData();
            if (sceneDetails.isNoTop()) {
                for (int i = 0; i < topData.size(); i++) {
                    Iterator<SceneDetailsBean> iterator = topData.iterator();
                    while (iterator.hasNext()) {
                        SceneDetailsBean bean = iterator.next();
                        if (bean.getSceneId() == sceneDetails.getSceneId()) {
                            iterator.remove();
                            sceneDetails.setNoTop(false);
                            CacheManager.getInstance().saveHomeTopData(topData);
                            String unPin = getString(R.string.unpin);
                            ToastUtils.showShort(unPin);
                            EventBus.getDefault().post(new HomeListRefreshBean(HomeListRefreshBean.TYPE.REFRESH_LIST));
                            pinButton.setImageResource(R.mipmap.img_pin_n);
                        }
                    }
                }
            } else {
                topData.add(sceneDetails);
                sceneDetails.setNoTop(true);
                CacheManager.getInstance().saveHomeTopData(topData);
                String stickyTop = getString(R.string.sticky_top);
                ToastUtils.showShort(stickyTop);
                EventBus.getDefault().post(new HomeListRefreshBean(HomeListRefreshBean.TYPE.REFRESH_LIST));
                pinButton.setImageResource(R.mipmap.img_pin_p);
            }
        }
    }

    /**
     * 清聊天
     */
    private void showMoreMenu(View view) {
        // Starts the clear chain ClearChatListener, ClearChatCallback, ClearSessionCallback,
        // ClearSessionDoneCallback, ClearSessionListCallback; each holds the one before it, and
        // the last sets the reloaded rows on chatAdapter.
        ClearChatDialog clearChatFragment = ClearChatDialog.newInstance();
        clearChatFragment.setListener(new ClearChatListener(this));
        clearChatFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * 展示该条对话详情
     *
     * @param position
     */
    private void regenerateAt(int position) {
        // Opens the share dialog for the row at position; the rating dialog's listener calls it,
        // so position refers to the list as it was when copying.
        showDetailFragment(chatAdapter.getData().get(position).sendContent,
                chatAdapter.getData().get(position).replyContent,
                chatAdapter.getData().get(position).replyIcon);
    }

    /**
     * 重命名，更新内容
     *
     * @param originalContent
     * @param entity
     * @param str
     */
    private void renameSceneIfChanged(String originalContent, ChatDetailsEntity entity, String str) {
        // A null original always counts as changed. Rows with no saveTime are ignored; otherwise
        // saveEditedAnswer stores the new question and asks it again into that row.
        if (originalContent != null && originalContent.equals(str)) {
            return;
        }
        // 🟨 如果输入内容有变化，才更新数据库
        if (entity.saveTime != null) {
            saveEditedAnswer(str, entity.saveTime);
        }
    }

    /**
     * 打开应用设置
     */
    private void openAppSettings() {
        ShareUtils.openAppSettings(this);
    }

    /**
     * 弹出dialog界面
     */
    private void showPermissionDialog() {
        // Shown through requestScreenshotPermission's callback in initData; confirming opens the
        // app's settings screen.
        String title = getString(R.string.usage_data_access_permissions);
        String message = getString(R.string.grant_access_settings);
        TitleHintDialog titleHintDialog = TitleHintDialog.newInstance(title, message);
        titleHintDialog.setListener(this::openAppSettings).show(getSupportFragmentManager(), "");
    }

    /**
     * 刷新回复内容
     *
     * @param text
     */
    public final void updateStreamText(String text) {
        // Each call carries the full text so far, so it replaces what the row shows; runOnUiThread
        // lets the stream callback call this from any thread.
        runOnUiThread(() -> {
            updateLastItemText(text);
        });
    }

    /**
     * 更新历史消息
     *
     * @param data
     * @param callback
     */
    public final void loadNormalChats(List<ChatDetailsEntity> data, FileListChangedCallback callback) {
        // Adds the scene's NORMAL_CHATS rows to the end of data in place, so rows the caller put
        // there first stay in front, then passes that same list on.
        chatViewModel.getSceneMessages(sceneDetails.getSceneId(), "NORMAL_CHATS", new SceneViewModel.MessageListResultCallback() {
            @Override
            public void onResult(List<ChatDetailsEntity> rows) {
                data.addAll(rows);
                callback.onFilesChanged(data);
                LogUtil.logUserAction("数据内容", String.valueOf(data));
            }
        });
    }

    /**
     * 更新本地数据，发一次 更新一次
     */
    public final void saveLastResponse() {
        // A blank reply is not saved. Otherwise it is written into the adapter row being answered,
        // so the list must hold at least one row (the one appendChatItem added), and the list is
        // then rebuilt.
        if (!responseText.trim().isEmpty()) {
            ChatDetailsEntity lastItem = chatAdapter.getData().get(answerIndex(chatAdapter.getData()));
            lastItem.replyContent = responseText;
            // Only this row is written; refreshChatList then reloads the whole list through
            // fetchSceneDetails and scrolls to the row being answered.
            List<ChatDetailsEntity> updated = new ArrayList<>();
            updated.add(lastItem);
            chatViewModel.updateSessionMessages(updated, this::refreshChatList);
        }
    }

    /**
     * 编辑区清空，adapter刷新
     */
    private void clearInput() {
        // Runs when a stream opens: empties the input, redraws all rows and scrolls to the row
        // being answered.
        inputEditText.setText("");
        chatAdapter.notifyDataSetChanged();
        chatRecyclerView.scrollToPosition(answerIndex(chatAdapter.getData()));
    }

    /**
     * 编辑提问后 ，更新数据库
     *
     * @param data
     * @param saveTime
     */
    public final void saveEditedAnswer(String data, long saveTime) {
        // Loads the stored message keyed by saveTime and replaces its question. The answer goes
        // into this row.
        editedTime = saveTime;
        // updateAnswerItem stores the new question, then resetChatWithScene reloads the list and
        // sends it as regenerate; with editedTime set, answerIndex picks this row for the streamed
        // text and the saved reply.
        chatViewModel.getMessageById(saveTime, c -> updateAnswerItem(data, c));
    }

    /**
     * 更新提问内容
     *
     * @param data
     * @param c
     */
    private void updateAnswerItem(String data, ChatDetailsEntity c) {
        // Only this row is written back; the update count is passed on to resetChatWithScene.
        c.sendContent = data;
        List<ChatDetailsEntity> fData = new ArrayList<>();
        fData.add(c);
        chatViewModel.updateSessionMessages(fData, result -> resetChatWithScene(data, result));
    }

    /**
     * 内容检查结果处理
     *
     * @param currentInput
     * @param identifier
     * @param isContinuable
     * @param isLoadingEnabled
     */
    private void onSendResult(String currentInput, String identifier, String isContinuable, Boolean isLoadingEnabled) {
        // isLoadingEnabled is MessageChecker's verdict on the text. A rejection hides the loading
        // dialog shown by startChatRequest and shows binding_failed, so no stream starts.
        if (isLoadingEnabled) {
            sendMessage(currentInput, identifier, isContinuable);
        } else {
            dismissLoading();
            ToastUtils.showShort(getString(R.string.binding_failed));
        }
    }

    /**
     * 合并提示项与历史记录
     *
     * @param callback
     * @param chats
     */
    private void deliverHistory(FileListSelectedCallback callback, List<ChatDetailsEntity> chats) {
        // After a clear, the hint items come first and the stored rows from fetchSession follow.
        List<ChatDetailsEntity> list = new ArrayList<>(sceneViewModel.createHintItems(sceneDetails));
        list.addAll(chats);
        callback.onFilesSelected(list);
    }

    /**
     * 合并示例对话后再加载会话记录
     *
     * @param list
     * @param callback
     * @param chatList
     */
    private void deliverExampleChats(List<ChatDetailsEntity> list, FileListSelectedCallback callback, List<ChatDetailsEntity> chatList) {
        // The stored example rows are kept only when there is exactly one and it has both a
        // question and a reply; two rows, or one without a reply, add nothing. Session rows are
        // then appended by mergeAndDeliver.
        if (chatList.size() == 1 && chatList.get(0).sendContent != null
                && chatList.get(0).replyContent != null) {
            list.addAll(chatList);
        }
        fetchSession(data -> mergeAndDeliver(list, callback, data));
    }

    /**
     * 根据清空状态加载数据
     *
     * @param callback
     * @param flag
     */
    private void onSceneLoaded(FileListSelectedCallback callback, String flag) {
        // CLEAR_SESSION_FALSE builds hint items, the example row and the stored rows; any other
        // flag builds hint items and stored rows only.
        if (flag.equals("CLEAR_SESSION_FALSE")) {
            List<ChatDetailsEntity> list = new ArrayList<>(sceneViewModel.createHintItems(sceneDetails));
            chatViewModel.getSceneMessages(sceneDetails.getSceneId(), "EXAMPLE_CHATS", chatList -> deliverExampleChats(list, callback, chatList));
        } else {
            fetchSession(data -> deliverHistory(callback, data));
        }
    }

    /**
     * 合并聊天记录
     */
    public static void mergeAndDeliver(List<ChatDetailsEntity> list, FileListSelectedCallback callback, List<ChatDetailsEntity> data) {
        // Appends to list in place and delivers it; static since it reads no activity state.
        list.addAll(data);
        callback.onFilesSelected(list);
    }
    //=============辅助函数===============//

    /**
     * 输入框 发送数据
     */
    public final void sendInput() {
        // The guide hint hides even when the quota check then fails. editedTime is cleared so the
        // reply goes to the last row, the one loadHistory inserts.
        emptyHintView.setVisibility(View.GONE);
        if (isLoggedIn()) {
            if (inputEditText == null) {
                return;
            }
            editedTime = null;
            startChatRequest(inputEditText.getText().toString().trim(), normalStatus, "");
        }
    }

    /**
     * 是否还能提问（已解锁或仍有提问次数）
     *
     * @return
     */
    public final boolean isLoggedIn() {
        // True with any unlock or remaining ask quota; otherwise the promotion dialog shows and
        // false is returned, so callers just stop.
        if (CacheManager.getInstance().hasAnyUnlock()) {
            return true;
        }
        if (CacheManager.getInstance().hasAskQuota()) {
            return true;
        }
        showPromotionDialog();
        return false;
    }

    /**
     * 开始聊天请求
     *
     * @param currentInput    当前发送的内容
     * @param identifier      请求类型
     * @param isContinuable   继续生成时拼接的已有回复
     */
    public final void startChatRequest(String currentInput, String identifier, String isContinuable) {
        //数据上传
        ActionTracker.track(this, EventNames.sceneUsageTimes, ParamKeys.sceneUseKey, sceneDetails.getSceneName());
        // Usage is tracked on each call, including ones then stopped by a missing network.
        Bundle params = new Bundle();
        params.putString(ParamKeys.sceneUseKey, sceneDetails.getSceneName());

        AnalyticsTracker.trackEvent(EventNames.sceneUsageTimes, params);
        //没有网时，请求无效
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
            return;
        }
        // The loading dialog stays until the stream opens or fails, or the text check rejects the
        // request.
        showLoading();

        // The text is checked first; onSendResult starts the stream only on a positive verdict.
        MessageChecker.checkMessage(currentInput, isLoadingEnabled -> onSendResult(currentInput, identifier, isContinuable, isLoadingEnabled));
    }

    /**
     * 动态添加初始数据
     */
    @Override
    public void initData() {
        // Creates every view model, view and the adapter that initView uses, so it must run before
        // initView.
        chatViewModel = new ViewModelProvider(this).get(SceneViewModel.class);
        chatViewModel.setSceneDao(new SceneDao());
        sceneViewModel = new ViewModelProvider(this).get(SceneDetailsViewModel.class);

        // 初始化View
        stopButton = findViewById(R.id.stop);   // 定义发停止按钮
        titleView = findViewById(R.id.tv_input);//标题
        emptyHintView = findViewById(R.id.guide_hint);
        inputEditText = findViewById(R.id.textinput); // 定义输入框
        sendButton = findViewById(R.id.btn_send); // 定义发送按钮
        menuButton = findViewById(R.id.menu);  // 定义菜单按钮
        moreButton = findViewById(R.id.btn_more);  // 定义更多按钮
        pinButton = findViewById(R.id.btn_pin);  // 定义置顶按钮
        chatRecyclerView = findViewById(R.id.chatpush);
        // 初始化数据
        chatAdapter = new ChatAdapter();
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatRecyclerView.setAdapter(chatAdapter);
        // showPermissionDialog runs only when the view model calls back.
        sceneViewModel.requestScreenshotPermission(this::showPermissionDialog);
        // Registers the media store observer that onDestroy unregisters.
        initStreamHelper();
    }

    /**
     * 加载聊天记录
     */
    private void refreshChatList(Integer result) {
        fetchSceneDetails(this::showChatList);
    }

    /**
     * 重置聊天列表
     */
    private void showChatList(List<ChatDetailsEntity> list) {
        // Replaces all rows and scrolls to the row being answered, found by answerIndex.
        chatAdapter.setList(list);
        chatRecyclerView.scrollToPosition(answerIndex(chatAdapter.getData()));
    }

    /**
     * 重置聊天记录
     *
     * @param updatedMessage
     * @param result
     */
    private void resetChatWithScene(String updatedMessage, Integer result) {
        fetchSceneDetails(w -> resetChatList(updatedMessage, w));
    }

    /**
     * 重置聊天列表
     *
     * @param updatedMessage
     * @param chatList
     */
    private void resetChatList(String updatedMessage, List<ChatDetailsEntity> chatList) {
        chatAdapter.setList(chatList);
        // A null message only reloads the list. Otherwise the edited question is sent as
        // regenerate, so loadHistory inserts no new row and the reply goes to the edited row.
        if (updatedMessage == null) {
            return;
        }
        startChatRequest(updatedMessage, regenerateStatus, "");
    }

    /**
     * 加载场景聊天列表
     */
    public final void fetchSceneDetails(FileListSelectedCallback callback) {
        // With no scene the callback never runs. clearSession's flag decides in onSceneLoaded
        // which rows are merged.
        if (sceneDetails != null) {
            chatViewModel.clearSession(sceneDetails, flag -> onSceneLoaded(callback, flag));
        }
    }

    /**
     * 展示最后一条对话详情
     */
    private void regenerateLast(String currentInput) {
        // Called by the media store observer set in initStreamHelper. Refused while a reply
        // streams; with rows, opens the share dialog for the last one; an empty list does nothing.
        if (chatStatus.equals(PARAMS_EVENT_SENDING)) {
            ToastUtils.showShort(getString(R.string.wait_the_answer_complete));
            return;
        }
        int index = chatAdapter.getData().size() - 1;
        if (index >= 0) {
            int itemCount = chatAdapter.getData().size();
            showDetailFragment(chatAdapter.getData().get(index).sendContent,
                    chatAdapter.getData().get(index).replyContent,
                    chatAdapter.getData().get(index).replyIcon);
        }
    }

    /**
     * 添加此会话
     *
     * @param callback
     */
    private void saveChatItem(FileListLoadedCallback callback, Long num) {
        // Reads the new normal row back by requestStartTime, the time its row was built with in
        // loadHistory.
        chatViewModel.getMessageById(requestStartTime, c -> appendChatItem(callback, c));
    }

    /**
     * 追加聊天项
     *
     * @param callback
     * @param healItem
     */
    private void appendChatItem(FileListLoadedCallback callback, ChatDetailsEntity
            healItem) {
        // Adds the stored row to the adapter, then continues startStreamingChat; that code reads
        // the adapter's rows, which now include this one, not the list passed here.
        List<ChatDetailsEntity> healList = new ArrayList<>();
        healList.add(healItem);
        chatAdapter.addData(healList);
        callback.onFilesLoaded(healList);
    }

    /**
     * 获取会话清空配置
     */
    public final void fetchSession(FileListChangedCallback callback) {
        // With no scene the callback never runs.
        if (sceneDetails != null) {
            chatViewModel.getSessionById(sceneDetails.getSceneId(), session -> handleClearSession(callback, session));
        }
    }

    /**
     * 根据清空状态加载聊天记录
     *
     * @param callback
     * @param session
     */
    private void handleClearSession(FileListChangedCallback callback, ChatDetailsClearConfigEntity session) {
        List<ChatDetailsEntity> globalList = new ArrayList<>();

        // No session record or CLEAR_SESSION_FALSE: scene items then normal chats.
        // CLEAR_SESSION_TRUE: normal chats only. Any other value: the callback never runs.
        if (session == null || Objects.equals(session.clearSession, "CLEAR_SESSION_FALSE")) {
            globalList.addAll(sceneViewModel.createSceneItems(sceneDetails));
            loadNormalChats(globalList, callback);
        } else if (Objects.equals(session.clearSession, "CLEAR_SESSION_TRUE")) {
            loadNormalChats(globalList, callback);
        }
    }

    /**
     * 隐藏停止按钮
     */
    private void hideStopButton() {
        stopButton.setVisibility(View.GONE);
    }

    /**
     * 流式回报聊天文本和状态
     *
     * @param list          请求参数列表
     * @param identifier    请求类型
     * @param lastQuestion  当前发送的内容
     * @param isContinuable 继续生成时拼接的已有回复
     * @param data          加载出来的历史数据
     */
    private void startStreamingChat(List<QuestionChatBean> list, String identifier, String lastQuestion, String isContinuable, List<ChatDetailsEntity> data) {
        // Set before loadHistory so the inserted row and saveChatItem's lookup share the same
        // time.
        requestStartTime = System.currentTimeMillis();
        // Lets the loading dialog's confirm mark the request as failed.
        setupSendDialogListener();
        loadHistory(identifier, lastQuestion, history -> {
            // 从当前列表中读取聊天记录，作为请求参数的一部分
            String currentPrompt = sceneDetails.getPromptWord() != null ? sceneDetails.getPromptWord() : "";
            // Context comes from the adapter's rows, not from the history argument.
            List<ChatDetailsEntity> dataList = new ArrayList<>(chatAdapter.getData());
            // 构建要删除的项列表
            List<ChatDetailsEntity> removeList = new ArrayList<>();
            // Rows with no chatExample, example rows and itemType 2 or 3 rows are dropped, so only
            // stored exchanges remain as context.
            for (ChatDetailsEntity data1 : dataList) {
                if (data1.chatExample == null || Objects.equals(data1.chatExample, "EXAMPLE_CHATS")
                        || data1.itemType == 2
                        || data1.itemType == 3
                ) {
                    removeList.add(data1);
                }
            }
            // 删除满足条件的项
            dataList.removeAll(removeList);
            LogUtil.logUserAction("原始数据:(去除后)", String.valueOf(dataList.size()));
            // Three or more rows: the two exchanges just before the newest row go oldest first.
            // With rows R1 to R5, reversing gives R5 to R1, subList(1, 3) is R4 and R3, reversed
            // again to R3 and R4.
            if (dataList.size() >= 3) {
                Collections.reverse(dataList);
                List<ChatDetailsEntity> subList = dataList.subList(1, 3); // 左闭右开
                Collections.reverse(subList);
                for (int i = 0; i < subList.size(); i++) {
                    list.add(new QuestionChatBean("user", TextWidthUtil.limitWidth(subList.get(i).sendContent, 0)));
                    list.add(new QuestionChatBean("assistant", TextWidthUtil.limitWidth(subList.get(i).replyContent, 1)));
                }
            } else if (dataList.size() == 2) {
                list.add(new QuestionChatBean("user", TextWidthUtil.limitWidth(dataList.get(0).sendContent, 0)));
                list.add(new QuestionChatBean("assistant", TextWidthUtil.limitWidth(dataList.get(0).replyContent, 1)));
            } else if (dataList.size() == 1) {
                list.add(new QuestionChatBean("user", currentPrompt));
                list.add(new QuestionChatBean("assistant", getString(R.string.is_there_anything_i_can_help_you_with)));
            }
            // A continue sends pendingQuestion again; any other request stores its question there
            // for a later continue.
            if (identifier.equals(continueGenerateStatus)) {
                list.add(new QuestionChatBean("user", TextWidthUtil.limitWidth(pendingQuestion, 0)));
            } else {
                pendingQuestion = lastQuestion;
                list.add(new QuestionChatBean("user", TextWidthUtil.limitWidth(lastQuestion, 0)));
            }
            // Collects the chunks of this one stream; each status message reads or extends it.
            StringBuffer stringBuffer = new StringBuffer();
            // 在开始流式聊天之前，先取消之前的流
            cancelStream();
            // 初始化ChatStreamer并开始流式聊天
            chatStreamer = new ChatStreamer();
            chatStreamer.streamAsk(list, response -> {
                switch (response.status) {

                    // chatStatus becomes closed before saving, which unlocks the row actions. An
                    // empty buffer saves ai_error instead. handleStatus runs before lastResponse
                    // takes the new reply.
                    case PARAMS_ON_CLOSED:
                        chatStatus = PARAMS_ON_CLOSED;
                        responseText = stringBuffer.toString();
                        this.lastQuestion = lastQuestion;
                        if (responseText.isEmpty()) {
                            responseText = getString(R.string.ai_error);
                        }
                        handleStatus(identifier);
                        lastResponse = responseText;
                        ThreadUtils.runOnUiThread(NewChatActivity.this::hideStopButton);

                        LogUtil.logUserAction("请求的数据返回展示(链接关闭):", response.status);
                        break;
                    // Only the status, the loading dialog and a toast with any error text change;
                    // nothing is saved.
                    case PARAMS_ON_FAILURE:
                        chatStatus = PARAMS_ON_FAILURE;
                        runOnUiThread(this::dismissLoading); // 隐藏加载动画
                        if (!response.content.isEmpty()) {
                            ToastUtils.showShort(response.content);
                        }
                        LogUtil.logUserAction("请求的数据返回展示(错误状态):", response.status);
                        break;
                    // The request list is emptied here. The ask quota drops once per opened
                    // stream, whatever the request kind. For a continue the buffer starts with the
                    // earlier reply, so the shown and saved text is the old reply followed by the
                    // new part.
                    case PARAMS_ON_OPEN:
                        LogUtil.logUserAction("增加提问次数:", "打开链接");
                        streamDone = false;
                        chatStatus = PARAMS_ON_OPEN;
                        list.clear();
                        runOnUiThread(this::dismissLoading);// 隐藏加载动画
                        CacheManager.getInstance().decrementAskQuota(); // 打开链接【问题】次数加1
                        LogUtil.logUserAction("增加提问次数:", identifier);
                        runOnUiThread(this::clearInput);
                        ThreadUtils.runOnUiThread(this::showStopButton);
                        if (identifier.equals(continueGenerateStatus)) {
                            stringBuffer.append(isContinuable);
                            this.lastQuestion = pendingQuestion;
                        } else {
                            this.lastQuestion = lastQuestion;
                        }
                        break;
                    // Each chunk extends the buffer and the whole text so far is redrawn; this
                    // status locks the row actions until the stream closes.
                    case PARAMS_EVENT_SENDING:
                        chatStatus = PARAMS_EVENT_SENDING;
                        stringBuffer.append(response.getContent());
                        updateStreamText(stringBuffer.toString());
                        break;
                    // Only marks the stream as finished; saving waits for the closed message.
                    case doneStatus:
                        chatStatus = doneStatus;
                        LogUtil.logUserAction("请求的数据返回展示(传输完毕):", response.status);
                        streamDone = true;
                        break;
                }
                LogUtil.logUserAction("请求的数据返回展示:", response.status);
            });
        });
    }

    /**
     * 发送智聊
     *
     * @param currentInput    当前发送的内容
     * @param identifier      请求类型
     * @param isContinuable   继续生成时拼接的已有回复
     */
    public void sendMessage(String currentInput, String identifier, String isContinuable) {
        // A fresh request list is built for each send.
        List<QuestionChatBean> list = new ArrayList<>();
        startStreamingChat(list, identifier, currentInput, isContinuable, new ArrayList<>());
    }

    /**
     * 加载历史数据
     *
     * @param identifier 请求类型
     */
    public final void loadHistory(String identifier, String currentInput, FileListLoadedCallback callback) {
        // With no scene the callback never runs, so no stream starts.
        if (sceneDetails == null) {
            return;
        } else {
            switch (identifier) {
                case normalStatus:
                    // A normal send inserts a row built from the question, the ai_error text and
                    // requestStartTime; saveChatItem then reads it back and shows it.
                    chatViewModel.insertMessage(sceneViewModel.createNormalChatItem(currentInput,
                            getString(R.string.ai_error), requestStartTime, sceneDetails), c -> saveChatItem(callback, c));
                    break;
                case continueGenerateStatus:
                // Continue and regenerate insert no row. The row being answered receives the reply
                // later.
                case regenerateStatus:
                    if (sceneDetails != null) {
                        chatViewModel.getSceneMessages(sceneDetails.getSceneId(), "NORMAL_CHATS",
                                callback::onFilesLoaded);
                    }
                    break;
            }
        }
    }

    private void showStopButton() {
        stopButton.setVisibility(View.VISIBLE);
    }

    /**
     * 重新更新布局
     */
    public final void observeLayoutForStopButton(boolean streamDone) {
        // One-shot listener. It waits for the next layout so the view of the row being answered
        // exists, then shows or hides that row's continue button. The adapter keeps the choice for
        // later binds.
        chatAdapter.continueShown = !streamDone;
        chatAdapter.continueTime = editedTime;
        // Rows already bound bind again, so one that showed continue before this choice hides it.
        runOnUiThread(chatAdapter::notifyDataSetChanged);
        chatRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                chatRecyclerView.removeOnLayoutChangeListener(this); // 只执行一次
                // A null holder means the row is not laid out; then only the adapter fields set
                // above apply.
                RecyclerView.ViewHolder holder = chatRecyclerView.findViewHolderForLayoutPosition(
                        answerIndex(chatAdapter.getData()));
                if (holder != null) {
                    // This local is the row's continue button, not the activity's stopButton
                    // field.
                    TextView stopButton = holder.itemView.findViewById(R.id.iv_regenerate_after_complete);
                    try {
                        runOnUiThread(() -> setStopButtonVisibility(streamDone, stopButton));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            public static void setStopButtonVisibility(boolean streamDone, TextView stopButton) {
                LogUtil.logUserAction("对话结束标识", String.valueOf(streamDone));
                if (streamDone) {
                    stopButton.setVisibility(View.GONE);
                } else {
                    stopButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 停止聊天
     */
    public final void cancelStream() {
        // chatStatus is reset even with no streamer, so a second call changes nothing more.
        chatStatus = PARAMS_ON_CLOSED;
        if (chatStreamer != null) {
            chatStreamer.clearChatListener();
            chatStreamer = null;
        }
    }

    /**
     * 保存回复并更新继续生成按钮
     */
    public final void handleStatus(String flag) {
        saveLastResponse();
        // A blank question or reply stops here, leaving the continue button as it was.
        if (lastQuestion.trim().isEmpty() || responseText.trim().isEmpty()) {
            return;
        }
        // Continue and regenerate write the reply into the saved NORMAL_CHATS row being answered,
        // since no new row was inserted for them.
        switch (flag) {
            case continueGenerateStatus:
            case regenerateStatus:
                if (sceneDetails != null) {
                    chatViewModel.getSceneMessages(sceneDetails.getSceneId(), "NORMAL_CHATS", new SceneViewModel.MessageListResultCallback() {
                        @Override
                        public void onResult(List<ChatDetailsEntity> data) {
                            if (data.isEmpty()) {
                                return;
                            }
                            // Picks the stored row with editedTime, else the last stored row; the
                            // reply written here repeats saveLastResponse's write but on the
                            // stored list.
                            int lastIndex = answerIndex(data);
                            if (lastIndex >= 0 && lastIndex < data.size()) {
                                ChatDetailsEntity entity = data.get(lastIndex);
                                entity.replyContent = responseText;
                                List<ChatDetailsEntity> updated = new ArrayList<>();
                                updated.add(entity);
                                chatViewModel.updateSessionMessages(updated, new SceneViewModel.CountCallback() {
                                    @Override
                                    public void onResult(Integer count) {
                                        // streamDone true hides the row's continue button; false,
                                        // a close without done, shows it.
                                        if (streamDone) {
                                            observeLayoutForStopButton(true);
                                        } else {
                                            observeLayoutForStopButton(false);
                                        }
                                    }
                                });
                            }
                        }
                    });


                }
                break;
            case normalStatus:
                // saveLastResponse above already saved a normal send's reply; only the continue
                // button is updated here.
                if (streamDone) {
                    observeLayoutForStopButton(true);
                } else {
                    observeLayoutForStopButton(false);
                }
                break;
        }
    }

    /**
     * 展示详情
     *
     * @param text1
     * @param text2
     */
    public final void showDetailFragment(String text1, String text2, String iconName) {
        // Each opening is tracked. The dialog is added by a transaction and set to dismiss when
        // the activity pauses; any failure is rethrown unchecked.
        ActionTracker.track(this, EventNames.clickShareTimes, EventNames.clickShareTimes, EventNames.clickShareTimes);
        AnalyticsTracker.trackEvent(EventNames.clickShareTimes);
        try {
            detailFragment = ShareDialog.newInstance(text1, text2, iconName)
                    .setListener(NoOpTaskListener.INSTANCE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(detailFragment, "");
            fragmentTransaction.commit();
            LifecycleDialogHelper.dismissWhenPaused(detailFragment);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Confirming on the loading dialog sets chatStatus to failure, which lifts the sending lock;
     * chatStreamer is not touched here.
     */
    public final void setupSendDialogListener() {
        LoadingDialog2 dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.setListener(new DialogConfirmListener() {
                @Override
                public void onConfirm(boolean cancel) {
                    chatStatus = PARAMS_ON_FAILURE;
                }

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }

    /**
     * Created and registered by initStreamHelper; its callback calls regenerateLast. onDestroy
     * unregisters it.
     */
    public MediaStoreObserver screenshotChatLoadingHelper;

    public final void initStreamHelper() {
        screenshotChatLoadingHelper = new MediaStoreObserver(this, completion -> {
            regenerateLast(completion);
        });
        screenshotChatLoadingHelper.register();
    }

    /**
     * 销毁清理
     */
    @Override
    public void onDestroy() {
        // Ends any stream and unregisters the observer; the null check covers a destroy before
        // initStreamHelper ran.
        dismissLoading();
        cancelStream();
        if (screenshotChatLoadingHelper != null) {
            screenshotChatLoadingHelper.unregister();
        }
        super.onDestroy();
    }

    //返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same rule as onBackClick: during a streamed reply, back needs confirmation.
            if (chatStatus.equals(PARAMS_EVENT_SENDING)) {
                ConfirmDialog dialog = ConfirmDialog.newInstance();
                dialog.setListener(this::finish);
                dialog.show(getSupportFragmentManager(), "");//会显示对话框
                // 不执行父类点击事件
                return true;
            } else {
                return super.onKeyDown(keyCode, event); //会执行父类默认点击事件（即finish该界面）
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_new;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide hint hides once anything is unlocked; nothing here shows it again.
        if (CacheManager.getInstance().hasAnyUnlock()) {
            emptyHintView.setVisibility(View.GONE);
        }

    }

    /**
     * 更新对话的数据
     */
    private void updateLastItemText(String text) {
        // Streamed text goes straight into the view of the row being answered and leaves the
        // adapter data unchanged. If that row is off screen, the update is skipped. The next chunk
        // carries the full text, and the final save reloads the list.
        int index = answerIndex(chatAdapter.getData());
        // Skips when there is no row, since answerIndex gives -1 for an empty list.
        if (index < 0 || index >= chatAdapter.getItemCount()) return;
        RecyclerView.ViewHolder holder = chatRecyclerView.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            // This local is the row's text view with the guide_hint id, not the activity's
            // emptyHintView field.
            TextView emptyHintView = holder.itemView.findViewById(R.id.guide_hint);
            // The streamed text replaces the error text the row starts with, and its Retry.
            holder.itemView.findViewById(R.id.iv_regenerate_after_error).setVisibility(View.GONE);
            try {
                emptyHintView.setText(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The row being answered: the one with editedTime, else the last one.
     */
    private int answerIndex(List<ChatDetailsEntity> rows) {
        // Example: saveTimes 10, 20, 30 with editedTime 20 give 1; editedTime null or 99 gives 2;
        // an empty list gives -1.
        for (int i = 0; i < rows.size(); i++) {
            if (editedTime != null && editedTime.equals(rows.get(i).saveTime)) {
                return i;
            }
        }
        return rows.size() - 1;
    }

    /**
     * 聊天次数更新
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void getChatCount(RefreshChatCount refreshChatCount) {
        // ThreadMode.BACKGROUND delivers off the main thread, so the redraw is posted to it; being
        // sticky, the latest event also reaches a newly registered subscriber.
        runOnUiThread(() -> {
            refreshChatCount();
        });
    }

    /**
     * 刷新列表
     */
    private void refreshChatCount() {
        // Redraws every row; the data stays as it is.
        chatAdapter.notifyDataSetChanged();
    }

}
