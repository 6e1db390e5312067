/*
 * Edits one saved prompt scene and lets the user try it against a streaming chat. initView relies
 * on the view model and views that initData assigns. It loads the scene whose id arrives in the
 * intent and wires the buttons. Saving and deleting go through the view model and report back
 * through EditSaveResultCallback and DeleteConfirmListener, which finish this activity on success.
 * A send checks the three fields and the unlock or quota state; startChat then opens a new
 * ChatStreamer, whose events asksDispatcher turns into dialog, quota and text updates, with one
 * buffer per request collecting every streamed chunk.
 */
package com.lv.chatgpt.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ContinuousChatRequestBean;
import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;

import app.callback2.OutcomeCallback;
import app.data.CacheManager;
import app.dialog.ContentDialog;
import app.dialog.LoadingDialog2;
import app.net.ChatStreamer;
import app.keyboard.dao.PithyWordRepository;
import app.support.DelayUtils;
import app.support.LogUtil;
import app.support.TextLengthUtils;
import app.vm.ChatViewModel;

import java.util.ArrayList;
import java.util.List;

public class EditTextCustomChatActivity extends BaseActivity {
    public ImageView backButton;
    public EditText nameEdit;
    public EditText contentEdit;
    public TextView deleteButton;
    public TextView sendButton;
    public LinearLayout tipLayout;
    public EditText roleEdit;
    public TextView responseView;
    public TextView saveButton;
    /**
     * Last stream status handled by asksDispatcher; it holds the closed status before any chat has
     * run.
     */
    public String eventStatus = "_PARAMS_ON_CLOSED";
    /**
     * Replaced on every send and dropped in onDestroy; its listener is cleared both times before
     * the reference changes.
     */
    public ChatStreamer chatClient;
    /**
     * Scene loaded in initView and still null until that load returns; while it is null, save and
     * delete return without doing anything.
     */
    public KeyboardPithyWordEntity entity;
    public ChatViewModel viewModel;
    /**
     * Spinner shown while a chat request starts; it is set to null once dismissed, so later stream
     * events skip the dismiss.
     */
    public LoadingDialog2 loadingDialog;

    /**
     * 事件分发方法，用于处理流式响应中的接收到的响应数据
     */
    private void asksDispatcher(StringBuffer responseBuilder, ContinuousChatRequestBean firstContinuousChatResponseBean) {
        LogUtil.logEvent("返回的数据内容:", String.valueOf(firstContinuousChatResponseBean));
        // Open closes the spinner and calls decrementAskQuota. Each sending event goes both into
        // the buffer and, through a posted task, onto the visible text. Failure toasts a non-empty
        // message. Closed replaces the text with the whole buffer. [DONE] and any unknown status
        // change nothing but eventStatus, and unknown statuses do not even change that.
        switch (firstContinuousChatResponseBean.status) {
            case "_PARAMS_ON_OPEN":
                eventStatus = "_PARAMS_ON_OPEN";
                dismissLoading();
                CacheManager.getInstance().decrementAskQuota();
                break;
            case "_PARAMS_EVENT_SENDING":
                eventStatus = "_PARAMS_EVENT_SENDING";
                // The buffer is appended right away on the callback thread, while the TextView is
                // changed only inside the posted task.
                responseBuilder.append(firstContinuousChatResponseBean.getContent());
                DelayUtils.post(() -> appendChunk(firstContinuousChatResponseBean));
                break;
            case "_PARAMS_ON_FAILURE":
                eventStatus = "_PARAMS_ON_FAILURE";
                if (!firstContinuousChatResponseBean.content.isEmpty())
                    ToastUtils.showShort(firstContinuousChatResponseBean.content);
                dismissLoading();
                break;
            case "_PARAMS_ON_CLOSED":
                eventStatus = "_PARAMS_ON_CLOSED";
                dismissLoading();
                // On close the full buffer replaces the chunk-by-chunk text, so the final display
                // holds every received chunk in order.
                DelayUtils.post(() -> setResponseText(responseBuilder));
                break;
            case "[DONE]":
                eventStatus = "[DONE]";
                break;
        }
        LogUtil.logEvent("请求的数据返回展示:", firstContinuousChatResponseBean.content);
    }

    private void appendChunk(ContinuousChatRequestBean firstContinuousChatResponseBean) {
        responseView.append(firstContinuousChatResponseBean.content);
    }

    private void setResponseText(StringBuffer responseBuilder) {
        responseView.setText(responseBuilder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_text_custom_chat;
    }

    @Override
    public void initView() {
        super.initView();
        backButton.setOnClickListener(v -> {
            onBackClick(v);
        });
        if (getIntent() != null) {
            // A missing extra gives id 0, which is passed to loadEntity unchanged.
            long sceneId = getIntent().getLongExtra("QUERY_PARAMETER", 0L);
            viewModel.loadEntity(sceneId, new OutcomeCallback<KeyboardPithyWordEntity>() {
                @Override
                public void onResult(KeyboardPithyWordEntity result) {
                    // Stored even when null, which keeps save and delete inactive; the form is
                    // filled only when the scene also has a name.
                    entity = result;
                    if (null == entity || null == entity.getSceneName()) return;
                    // The result may arrive off the main thread, so the fields are set through
                    // runOnUiThread.
                    runOnUiThread(() -> bindEntity(result));
                }

                @Override
                public void onError(Throwable ex) {

                }

                private void bindEntity(KeyboardPithyWordEntity result) {
                    nameEdit.setText(result.getSceneName());
                    contentEdit.setText(result.getPromptWord());
                }
            });
        }
        deleteButton.setOnClickListener(v -> showDeleteDialog(v));
        saveButton.setOnClickListener(v -> saveEntity(v));
        sendButton.setOnClickListener(v -> sendChat(v));
        nameEdit.setOnFocusChangeListener((v, hasFocus) -> onNameFocusChanged(v, hasFocus));
        contentEdit.setOnFocusChangeListener((v, hasFocus) -> onContentFocusChanged(v, hasFocus));

    }

    private void showDeleteDialog(View v) {
        if (entity == null) return;
        // The message is the scene name placed between two string resources; confirming runs
        // DeleteConfirmListener, which deletes by this entity's scene id.
        ContentDialog.newInstance(this.getString(R.string.string_delete_assistant_text1) + entity.getSceneName() + this.getString(R.string.string_delete_assistant_text2)).setListener(new DeleteConfirmListener(this)).show(this.getSupportFragmentManager(), "");
    }


    /**
     * 保存实体到数据库
     *
     * @param v 视图对象
     */
    private void saveEntity(View v) {
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.showShort(this.getString(R.string.string_enter_assistant_name));
            return;
        }
        String content = contentEdit.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showShort(this.getString(R.string.string_enter_assistant_description));
            return;
        }
        // Both fields are checked before the entity, so empty input toasts even while the load is
        // pending; with no entity the edit is dropped.
        if (entity == null) return;
        // Only name and prompt are changed in place; every other field goes back to the view model
        // as it was loaded.
        entity.setSceneName(name);
        entity.setPromptWord(content);
        viewModel.saveEntity(entity, new EditSaveResultCallback(this));
    }


    /**
     * 发送聊天消息
     *
     * @param v 视图对象
     */
    private void sendChat(View v) {
        // Cleared before validation, so even a rejected send empties the previous answer.
        responseView.setText("");
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.showShort(this.getString(R.string.string_enter_assistant_name));
            return;
        }
        String content = contentEdit.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showShort(this.getString(R.string.string_enter_assistant_description));
            return;
        }
        String role = roleEdit.getText().toString().trim();
        if (role.isEmpty()) {
            ToastUtils.showShort(this.getString(R.string.string_enter_role_content));
            return;
        }

        // With any unlock the chat starts; otherwise a remaining ask quota is needed, and with
        // neither the promotion dialog opens after 500 ms.
        if (CacheManager.getInstance().hasAnyUnlock()) {
            startChat();
        } else if (CacheManager.getInstance().hasAskQuota()) {
            startChat();
        } else {
            ThreadUtils.runOnUiThreadDelayed(this::showPromotionDialog, 500L);
        }
    }

    public final void dismissLoading() {
        // Stream events arrive on OkHttp's thread; the dialog is closed on the main thread.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            runOnUiThread(this::dismissLoading);
            return;
        }
        // A stream event that lands after the activity is gone leaves the dialog alone.
        if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
                loadingDialog = null;
            }
        }
    }

    public final void startChat() {
        // A spinner left from an earlier send is closed first, so only one is ever shown.
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.show();
        // StringBuffer is synchronized, which matters because stream callbacks append to it while
        // the posted close task reads it.
        StringBuffer responseBuilder = new StringBuffer();
        if (chatClient != null) {
            chatClient.clearMessageListener();
        }
        chatClient = new ChatStreamer();
        // The request carries two strings in this order: prompt text first, then role text. The
        // scene name is validated but never sent.
        List<String> questionList = new ArrayList<>();
        questionList.add(contentEdit.getText().toString().trim());
        questionList.add(roleEdit.getText().toString().trim());

        chatClient.askIfNotNull(questionList, firstContinuousChatResponseBean -> {
            asksDispatcher(responseBuilder, firstContinuousChatResponseBean);
        });
    }


    private void onBackClick(View v) {
        finish();
    }



    private void onContentFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // Both edit fields share this tip layout: it shows while either one has focus and
            // hides when that field loses it.
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    private void onNameFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The repository is attached right after the view model is obtained, before any load, save
        // or delete in initView can use it.
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        viewModel.setRepository(new PithyWordRepository());
        backButton = findViewById(R.id.button1);
        nameEdit = findViewById(R.id.editText2);
        contentEdit = findViewById(R.id.editText1);
        deleteButton = findViewById(R.id.textView8);
        saveButton = findViewById(R.id.textView11);
        sendButton = findViewById(R.id.textView9);
        tipLayout = findViewById(R.id.main);
        roleEdit = findViewById(R.id.editText4);
        responseView = findViewById(R.id.textView10);

        // The name is capped at 20 characters and the prompt at 100; the role field has no limit
        // here.
        TextLengthUtils.limitInputLength(nameEdit, 20);
        TextLengthUtils.limitInputLength(contentEdit, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the stream listener and drops the client, so an open stream has no callback
        // into this destroyed screen.
        if (chatClient != null) {
            chatClient.clearMessageListener();
            chatClient = null;
        }

    }
}
