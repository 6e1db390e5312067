/*
 * Sends a keyboard scene prompt together with the user's text as a streamed chat request and shows
 * the answer as it arrives. The scene name and prompt come from the SCENE_DETAILS intent extra.
 * onSendClick checks the input and the unlock or quota state, then calls startStream. startStream
 * replaces any earlier ChatStreamer and routes each status bean to handleStreamBean. Chunks are
 * appended to both a shared buffer and the result view, and on close the view is reset to the full
 * buffer.
 */
package com.lv.chatgpt.view.new_view.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ContinuousChatRequestBean;
import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;

import app.data.CacheManager;
import app.data.EventNames;
import app.net.ChatStreamer;
import app.support.DelayUtils;
import app.support.LogUtil;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class NewEditTextCustomChatActivity extends BaseActivity
{
    //#region 普通参数
    public ChatStreamer streamClient;
    //endregion

    //region 业务参数
    public String streamStatus = "_PARAMS_ON_CLOSED";
    //endregion

    //region View
    public ImageView closeButton;
    public TextView resultView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView sendButton; // 发送按钮
    public EditText inputEditText; // 输入框
    //endregion

    //region 对话列表方法，用于处理自定义编辑框发送后的对话
    @Override
    public void initView()
    {
        super.initView();
        // closeButton and the other views are assigned in initData, which must run before this
        // method.
        closeButton.setOnClickListener(v -> onCloseClick(v)); // 点击关闭当前活动
        //region 获取意图传参
        if (getIntent() != null)
        {
            // Without the extra the title and subtitle keep their layout text; the subtitle text
            // later becomes the first line of the request.
            final KeyboardPithyWordEntity sceneDetail = getIntent().getParcelableExtra("SCENE_DETAILS");
            if (sceneDetail != null)
            {
                titleView.setText(sceneDetail.getSceneName());
                subtitleView.setText(sceneDetail.getPromptWord());
            }
        }
        //endregion
        sendButton.setOnClickListener(v -> onSendClick(v));
    }

    @Override
    public void initData()
    {
        super.initData();
        //region 初始化
        closeButton = findViewById(R.id.button_close);
        titleView = findViewById(R.id.text_exist_title);
        subtitleView = findViewById(R.id.text_exist_content);
        sendButton = findViewById(R.id.text_send);
        inputEditText = findViewById(R.id.edittext_input);
        resultView = findViewById(R.id.text_result);
        //endregion

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_new_custom_keyboard;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clearing the listener stops stream events from reaching this finished activity's views.
        if (streamClient != null)
        {
            streamClient.clearMessageListener();
            streamClient = null;
        }
    }

    /**
     * Stream events arrive on OkHttp's thread; the loading dialog is closed on the main thread.
     */
    @Override
    public void dismissLoading()
    {
        runOnUiThread(super::dismissLoading);
    }

    /**
     * 点击关闭按钮
     *
     * @param v View
     */
    private void onCloseClick(final View v)
    {
        finish();
    }

    /**
     * 发起流式对话请求
     */
    public final void startStream()
    {
        // The same event name is passed in all three positions.
        ActionTracker.logEvent(this, EventNames.keyboardSceneUse, EventNames.keyboardSceneUse, EventNames.keyboardSceneUse);
        AnalyticsTracker.trackEvent(EventNames.keyboardSceneUse);
        showLoading();
        // StringBuffer is synchronized; chunks are appended on the stream thread and read in a
        // posted runnable when the stream closes.
        final StringBuffer content = new StringBuffer();
        // Clearing the old client's listener keeps a previous request's events out of
        // handleStreamBean.
        if (streamClient != null)
        {
            streamClient.clearMessageListener();
        }
        streamClient = new ChatStreamer();
        // The request carries exactly two entries, in order: the scene prompt, then the user's
        // text.
        final List<String> inputContents = new ArrayList<>();
        inputContents.add(subtitleView.getText().toString().trim());
        inputContents.add(inputEditText.getText().toString().trim());
        streamClient.askIfNotNull(inputContents, (bean) -> handleStreamBean(content, bean));
    }

    /**
     * 点击发送按钮
     *
     * @param v View
     */
    private void onSendClick(final View v)
    {
        // The old result is cleared even when the send is then rejected for empty input.
        resultView.setText("");
        if (inputEditText.getText().toString().trim().isEmpty())
        {
            ToastUtils.showShort(getString(R.string.chat_input_custom_hint));
            return;
        }
        // An unlock is checked first, and quota only without one. Quota is decremented only at the
        // open status, so a request that never opens uses none, while unlocked users' opens also
        // decrement it.
        if (CacheManager.getInstance().hasAnyUnlock())
        {
            startStream();
        }
        else if (CacheManager.getInstance().hasAskQuota())
        {
            startStream();
        }
        else
        {
            // Without an unlock or quota, the promotion dialog opens after a 500 ms delay and no
            // request is sent.
            ThreadUtils.runOnUiThreadDelayed(this::showPromotionDialog, 500);
        }
    }

    private void handleStreamBean(final StringBuffer content, final ContinuousChatRequestBean bean)
    {
        switch (bean.status)
        {
            case "_PARAMS_ON_OPEN":
                streamStatus = "_PARAMS_ON_OPEN"; // 收起加载动画
                dismissLoading();
                CacheManager.getInstance().decrementAskQuota();
                break;
            case "_PARAMS_EVENT_SENDING":
                streamStatus = "_PARAMS_EVENT_SENDING";
                // The chunk goes into the buffer at once on the stream thread, while the view
                // update is posted separately.
                content.append(bean.getContent());
                DelayUtils.post(() -> appendContent(bean));
                break;
            case "_PARAMS_ON_CLOSED":
                streamStatus = "_PARAMS_ON_CLOSED";
                dismissLoading();
                // On close the view is set to the whole buffer, so it ends with every chunk in
                // order even if a posted append ran late; for example, chunks "Hel" and "lo" leave
                // "Hello".
                DelayUtils.post(() -> showResult(content));
                break;
            case "_PARAMS_ON_FAILURE":
                streamStatus = "_PARAMS_ON_FAILURE";
                // The failure toast appears only when the bean carries text; the loading dialog is
                // closed either way.
                if (!bean.content.isEmpty())
                {
                    ToastUtils.showShort(bean.content);
                }
                dismissLoading();
                break;
            // The done marker only records the status and leaves the view unchanged.
            case "[DONE]":
                streamStatus = "[DONE]";
                break;
            default:
                break;
        }
        LogUtil.log("请求的数据返回展示:", bean.content);
    }

    private void appendContent(final ContinuousChatRequestBean bean)
    {
        resultView.append(bean.content);
    }

    private void showResult(final StringBuffer content)
    {
        resultView.setText(content);
    }
    //endregion
}
