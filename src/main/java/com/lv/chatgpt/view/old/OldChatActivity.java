/*
 * Runs a chat screen where each send adds one row holding the question and a reply that fills in
 * as it streams. initData binds the views and the adapter, and initView uses titleText and
 * sendButton from there to set the title and the send listener. onSendClick passes non-blank input
 * to checkAndSend, which sends only when CacheManager reports an unlock or remaining quota and
 * otherwise shows a subscribe prompt. sendRequest posts the list of all questions so far to
 * ChatClient.sendContinuousChat. Each callback reaches handleStream with a status string that
 * decides whether to show an error, clear the input or append a chunk.
 */
package com.lv.chatgpt.view.old;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.CacheManager;
import app.support.IdGenerator;
import app.support.LogUtil;
import app.vm.SceneViewModel;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ChatBean;
import com.lv.chatgpt.bean.ContinuousChatRequestBean;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;

import chat.network.ChatClient;

import app.adapter.ChatAdapter;

import app.entity.ChatDetailsEntity;

import app.entity.ChatMessage;

import app.dialog.LoadingDialog2;

import app.vm.SceneDao;

import java.util.ArrayList;
import java.util.List;

// 聊天界面
public class OldChatActivity extends BaseActivity {
    // 场景 ViewModel
    public SceneViewModel viewModel;
    // 已发送的问题列表
    public List<String> questions = new ArrayList<String>();
    // 创建聊天信息的列表
    public List<ChatBean> messages = new ArrayList<>();
    // 创建聊天的标题
    public String title = "Chat";

    // 请求数据聊天记录
    public List<ChatMessage> history = new ArrayList<>();
    // 开始时间
    public Long startTime;
    // 加loading
    public LoadingDialog2 loadingDialog8;

    // 聊天适配器
    public ChatAdapter chatAdapter;

    // 标题栏显示文字
    public TextView titleText;

    // 提示文字
    public TextView emptyTip;

    // 聊天输入框
    public EditText inputText;

    // 发送按钮
    public ImageView sendButton;

    // 聊天记录列表
    public RecyclerView chatRecycler;

    @Override
    public int getLayoutId() {
        return R.layout.old_activity_chat;
    }

    // ==================== UI 事件处理 ====================

    // 点击发送按钮监听
    private void onSendClick(View view) {
        // 获取输入框中的文本并去除前后空格，判断是否为空
        if (inputText.getText().toString().trim().isEmpty()) {
            // 如果输入为空，弹出提示并退出
            ToastUtils.showShort(getText(R.string.txt_empty_req));
        } else {
            // 执行检查权限及请求->不满足条件则显示提示并跳转订阅页
            checkAndSend();
        }
    }

    // ==================== 工具 / 状态处理 ====================

    // 清空输入框及提示文字
    private void clearInput() {
        // emptyTip is cleared as well, since the same view also carries the subscribe prompt.
        emptyTip.setText("");
        inputText.setText("");
    }

    // 显示错误回复内容（在 UI 线程中）
    private void showErrorReply(ChatBean bean) {
        // The row is found by the bean's position in messages, which matches the adapter data
        // because sendRequest adds to both at the same time; the whole list is then redrawn.
        bean.AiContent = getString(R.string.txt_error_reply);
        chatAdapter.getData().get(messages.indexOf(bean)).replyContent = bean.AiContent;
        chatAdapter.notifyDataSetChanged();
    }


    // 将收到的新消息追加到当前对话
    private void appendReply(StringBuffer buffer, ContinuousChatRequestBean continuousChatRequestBean, ChatBean bean) {
        // buffer holds every chunk of this reply so far, so the row is set to the full text rather
        // than the latest chunk: chunks "Hel" then "lo" show "Hel" and then "Hello".
        buffer.append(continuousChatRequestBean.content);
        bean.AiContent = buffer.toString();
        chatAdapter.getData().get(messages.indexOf(bean)).replyContent = bean.AiContent;
        chatAdapter.notifyDataSetChanged();
        // 滚动到列表底部
        chatRecycler.smoothScrollToPosition(chatAdapter.getData().size() - 1);
    }

    // ==================== 网络请求相关====================

    // 处理请求过程中的每个状态
    private void handleStream(ChatBean bean,StringBuffer buffer,ContinuousChatRequestBean continuousChatRequestBean) {
        // Statuses are matched as exact strings and any other status counts as a content chunk;
        // view changes are posted with runOnUiThread so they run on the main thread whatever
        // thread ChatClient calls back on.
        switch (continuousChatRequestBean.status) {
            case "_PARAMS_ON_FAILURE":
                runOnUiThread(() -> showErrorReply(bean));
                dismissLoading3();
                break;
            // A closed stream needs no action, because the row already holds all the text appended
            // so far.
            case "_PARAMS_ON_CLOSED":
                break;
            // Quota is spent only when the stream opens, so a failure status alone leaves the
            // count unchanged, and the input keeps its text until this point.
            case "_PARAMS_ON_OPEN":
                runOnUiThread(this::clearInput);
                dismissLoading3();
                CacheManager.getInstance().decrementAskQuota();
                break;
            default:
                runOnUiThread(() -> appendReply(buffer,continuousChatRequestBean,bean));
                break;
        }
    }

    // ==================== 权限及订阅 ====================
    // 打开订阅
    private void openSubscribe() {
        NewSubscribeActivity.start(OldChatActivity.this, "normal_subscription");
    }


    // ==================== 初始化方法 ====================

    // 从 intent 获取标题并绑定
    private void initTitle() {
        // Without a "title" extra the default "Chat" is kept and titleText is left as the layout
        // set it.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            this.title = getIntent().getStringExtra("title");
            titleText.setText(this.title);
        }
    }

    // 为按钮等控件设置点击事件
    private void initListeners() {
        sendButton.setOnClickListener(this::onSendClick);
    }

    @Override
    public void initView() {
        // 初始化界面控件并绑定点击事件
        initTitle();
        // titleText and sendButton are assigned in initData, so this step relies on initData
        // having run first.
        initListeners();
    }

    // 初始化控件、适配器
    @Override
    public void initData() {
        // 创建ViewModel 实例
        viewModel = new ViewModelProvider(this)
                .get(SceneViewModel.class);
        // 设置场景数据访问对象（Scene Data Access Object）
        viewModel.setSceneDao(new SceneDao());

        // 设置初始化布局控件指向
        this.titleText = findViewById(R.id.title);
        this.emptyTip = findViewById(R.id.txt_empty_tip);
        this.inputText = findViewById(R.id.edt_input_str);
        sendButton = findViewById(R.id.btn_send);
        chatRecycler = findViewById(R.id.rv_chat_list);

        // 创建 ChatAdapter 实例管理聊天显示
        chatAdapter = new ChatAdapter();
        // 设置聊天列表适配器
        chatRecycler.setAdapter(chatAdapter);
        // 设置聊天列表布局管理器
        chatRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    // 检查订阅情况后发送请求
    public final void checkAndSend() {
        // The list is shown at once; the else branch below hides it again when sending is not
        // allowed.
        emptyTip.setVisibility(View.GONE);
        chatRecycler.setVisibility(View.VISIBLE);
        // 如果拥有免费订阅权限+未过期
        if (CacheManager.getInstance().hasAnyUnlock()) {
            sendRequest();
        // 如果使用免费次数未达到上限
        } else if (CacheManager.getInstance().hasAskQuota()){
            sendRequest();
        // 若不满足条件，显示订阅提示并延迟打开订阅页
        } else {
            // The prompt joins three strings, with only the middle one clickable and drawn in a
            // custom color; tapping it opens the same subscribe page as openSubscribe.
            String disableText = getString(R.string.txt_text_tip);
            String subscribeTip = getString(R.string.txt_subscribe_limit_tip);
            String subscribeBtnText = getString(R.string.txt_subscribe);
            emptyTip.setVisibility(View.VISIBLE);
            chatRecycler.setVisibility(View.GONE);
            SpanUtils.with(emptyTip)
                    .append(disableText).setForegroundColor(getColor(R.color.softBlack))
                    .append(subscribeTip).setClickSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            //改变颜色
                            ds.setColor(Color.parseColor("#C83E34"));
                        }
                        @Override
                        public void onClick(View view) {
                            // 打开订阅页
                            NewSubscribeActivity.start(OldChatActivity.this, "normal_subscription");
                        }
                    })
                    .append(subscribeBtnText).setForegroundColor(getColor(R.color.softBlack))
                    .create();
            // The subscribe page also opens on its own after 1000 ms, even if the prompt is never
            // tapped.
            ThreadUtils.runOnUiThreadDelayed(this::openSubscribe, 1000);
        }
    }


    // 页面销毁，加载动画销毁
    @Override
    public void onDestroy() {
        if (loadingDialog8 != null) {
            loadingDialog8.dismissLoading();
            loadingDialog8 = null;
        }

        super.onDestroy();
    }

    public final void dismissLoading3() {
        // The dialog is closed only while the activity is alive and the dialog is showing;
        // otherwise onDestroy closes it.
        if (ActivityUtils.isActivityAlive(this) &&
                loadingDialog8 != null &&
                loadingDialog8.isShowing()) {
            loadingDialog8.dismissLoading();
            loadingDialog8 = null;
        }
    }

    // 发送请求
    public void sendRequest() {
        StringBuffer buffer = new StringBuffer();
        ChatBean bean = new ChatBean();
        // The input is read and trimmed here and again for history and questions below; it is
        // still filled at that point because clearInput runs only once the stream opens.
        bean.UserContent = inputText.getText().toString().trim();
        bean.AiContent = getString(R.string.txt_waiting_for_reply);

        // The reply slot is added right away with waiting text and is filled in as chunks arrive;
        // its row sits at the bean's index in messages.
        messages.add(bean);
        chatAdapter.addData(new ChatDetailsEntity(null, null, null, bean.UserContent, bean.AiContent,
                null, null, null, null, null, ChatAdapter.TYPE_CHAT));
        chatRecycler.smoothScrollToPosition(chatAdapter.getData().size() - 1);
        this.startTime = System.currentTimeMillis();

        this.history.add(new ChatMessage(IdGenerator.getLanguageCode(), inputText.getText().toString().trim(), "user", inputText.getText().toString().trim(), startTime, 1));

        // 关闭加载动画
        if (loadingDialog8 != null) {
            // Any dialog left from an earlier send is closed before a new one replaces the field.
            loadingDialog8.dismissLoading();
            loadingDialog8 = null;
        }

        // 开启加载动画
        loadingDialog8 = new LoadingDialog2(this);
        loadingDialog8.show();


            // questions only grows, so each request carries every earlier question in order; for
            // example, the third send posts a three-item list.
            questions.add(inputText.getText().toString().trim());
            LogUtil.info("请求参数(列表)", String.valueOf(questions));

            // 将问题列表交给 ChatClient 发送，每次回调由 handleStream 处理
            ChatClient.sendContinuousChat(questions, continuousChatRequestBean -> handleStream(bean,buffer,continuousChatRequestBean));
    }
}
