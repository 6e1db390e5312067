/*
 * Shows one question from the launching intent and streams an answer for it into the answer text
 * view. It sends the request only when the user has an unlock or ask quota left; otherwise it
 * shows a no-chance message. Each streamed status is kept in mEventType, and the back, copy and
 * share actions check that field to block or confirm while chunks are still arriving. When the
 * stream closes, the accumulated text is saved as a scene plus a detail record through
 * SceneViewModel, and a sticky RefreshData event is posted. A MediaStoreObserver registered in
 * initData opens the share flow whenever a new image appears, and it is unregistered in onDestroy.
 */
package com.lv.chatgpt.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;
import app.vm.SceneDao;
import app.data.CacheManager;
import app.data.EventNames;
import app.data.PermissionConstants;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog2;
import app.dialog.ShareDialog;
import app.dialog.TitleHintDialog;
import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;
import com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity;
import app.entity.ChatMessage;
import app.net.ChatStreamer;
import app.support.DelayUtils;
import app.support.IdGenerator;
import app.support.LogUtil;
import app.support.MediaStoreObserver;
import app.support.ShareUtils;
import app.support.TextLengthUtil;
import app.vm.SceneViewModel;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.event.RefreshData;
import com.lv.chatgpt.event.RefreshSubscription;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.anythink.sdk.view.MyTransableImageView;

import home.NoOpTaskListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AnswerActivity extends BaseActivity implements View.OnClickListener {

    public MyTransableImageView iv_back;
    public ImageView iv_copy;
    public ImageView iv_share;
    public ImageView iv_setting;
    public LinearLayout ll_subscribe;
    public TextView tv_ask;
    public TextView tv_answer;
    public TextView tv_subscribe;
    public LoadingDialog2 mDialog;
    /**
     * Question text taken from the "Ask" extra; initView exits the activity before requesting when
     * it is null or blank.
     */
    public String mText = "";
    public SceneViewModel mViewModel;
    public List<ChatMessage> mDataList = new ArrayList<>();
    /**
     * "-1" means no request has started; startRequest replaces it with a millisecond timestamp
     * string, and saveAnswer skips saving while it is still "-1".
     */
    public String mSceneId = "-1";
    public Long mCurrentTime;
    public ChatStreamer mOpenAiClient;
    /**
     * Last status string reported by ChatStreamer; "_PARAMS_EVENT_SENDING" means answer chunks are
     * still streaming in.
     */
    public String mEventType = "_PARAMS_ON_CLOSED";
    public MediaStoreObserver permissionDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_layout;
    }

    @Override
    public void initView() {
        // String.valueOf turns a missing extra into "null", so the emptiness check below does not
        // throw on null.
        mText = getIntent().getStringExtra("Ask");
        if (String.valueOf(mText).trim().isEmpty()) {
            ToastUtils.showShort(getString(R.string.error));
            finish();
            return;
        }

        if (tv_ask != null)
            tv_ask.setText(String.valueOf(mText));

        // iv_copy and iv_share are looked up in initData, so initData must have run before this
        // method or these calls throw.
        iv_copy.setOnClickListener(v1 -> {
            onCopyClick(v1);
        });

        iv_share.setOnClickListener(v1 -> {
            onShareClick(v1);
        });

        mCurrentTime = System.currentTimeMillis();
        // Records the user's turn with the current time; the message list is only appended here.
        mDataList.add(new ChatMessage(IdGenerator.getLanguageCode(), mText, "user", mText, mCurrentTime, 1));
        loadAnswer();
    }

    @Override
    public void initData() {
        mViewModel = new ViewModelProvider(this).get(SceneViewModel.class);
        SceneDao sceneDao = new SceneDao();
        mViewModel.setSceneDao(sceneDao);
        iv_share = findViewById(R.id.iv_share);
        iv_copy = findViewById(R.id.iv_copy);
        iv_setting = findViewById(R.id.iv_setting);


        iv_back = (MyTransableImageView) findViewById(R.id.iv_back);

        tv_ask = findViewById(R.id.tv_ask);
        tv_answer = findViewById(R.id.tv_answer);
        tv_subscribe = findViewById(R.id.tv_subscribe);

        iv_back.setOnClickListener(this);
        tv_answer.setOnClickListener(this);
        ll_subscribe = findViewById(R.id.ll_subscribe);
        ll_subscribe.setOnClickListener(this);
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(iv_back);
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(iv_setting);
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(ll_subscribe);

        // The cached flag skips the runtime check entirely; requestScreenshotPermission also
        // returns early when the permissions are already granted.
        if (!CacheManager.getInstance().isScreenshotPermissionGranted()) {
            requestScreenshotPermission();
        }
        // Registers the media observer on every creation, whether or not the permission was
        // granted.
        showPermissionDialog();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            // While chunks are still arriving, leaving needs confirmation; in any other state the
            // activity closes at once.
            if (mEventType.equals("_PARAMS_EVENT_SENDING")) {
                ConfirmDialog dialog = ConfirmDialog.newInstance();
                dialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed() {
                        finish();
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
            } else {
                finish();
            }
        } else if (viewId == R.id.ll_subscribe) {
            NewSubscribeActivity.start(this, "normal_subscription");
        }
    }

    @Override
    public void onDestroy() {
        if (mDialog != null) {
            mDialog.dismissLoading();
            mDialog = null;
        }

        if (mOpenAiClient != null) {
            // Detaches the stream callback so later chunks no longer reach this activity's views
            // after destruction.
            mOpenAiClient.clearMessageListener();
            mOpenAiClient = null;
        }
        if (permissionDialog != null) {
            permissionDialog.unregister();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 回答生成中按返回键时先弹出确认框
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same rule as the back icon in onClick: the hardware back key is consumed and a
            // confirmation is shown only while streaming.
            if (mEventType.equals("_PARAMS_EVENT_SENDING")) {
                ConfirmDialog dialog = ConfirmDialog.newInstance();
                dialog.setListener(this::finish);
                dialog.show(getSupportFragmentManager(), "");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume so the bar reflects a purchase made in the subscription screen.
        if (CacheManager.getInstance().hasAnyUnlock()) {
            ll_subscribe.setVisibility(View.GONE);
        } else {
            ll_subscribe.setVisibility(View.VISIBLE);
            SpanUtils.with(tv_subscribe)
                    .append(getString(R.string.check))
                    .append(CacheManager.getInstance().getAskQuotaText())
                    .create();
        }
    }

    /**
     * Chooses between sending the request and showing the no-chance message. An unlocked user
     * always sends; otherwise sending needs remaining ask quota. Any earlier loading dialog is
     * dismissed first so only one is ever held in mDialog.
     */
    public final void loadAnswer() {
        if (mDialog != null) {
            mDialog.dismissLoading();
            mDialog = null;
        }
        mDialog = new LoadingDialog2(this);
        if (CacheManager.getInstance().hasAnyUnlock()) {
            if (tv_answer != null)
                tv_answer.setText(getString(R.string.requestForAnswer));
            mDialog.show();
            startRequest();
        } else {
            if (CacheManager.getInstance().hasAskQuota()) {
                if (tv_answer != null)
                    tv_answer.setText(getString(R.string.requestForAnswer));
                mDialog.show();
                startRequest();
            } else {
                SpanUtils.with(tv_answer)
                        .append(getString(R.string.no_chance))
                        .setForegroundColor(getColor(R.color.color_ff8a34))
                        .create();
                // 延迟显示升级界面
                ThreadUtils.runOnUiThreadDelayed(this::showPromotionDialog, 500L);
            }

        }

    }


    public final void startRequest() {
        // 初始化一个StringBuffer来累积完整的响应
        StringBuffer stringBuffer = new StringBuffer();
        mSceneId = String.valueOf(System.currentTimeMillis());
        // Sends a single-element list holding the question cut by TextLengthUtil.limitLength.
        List<String> contentTexts = new ArrayList<>(Collections.singleton(TextLengthUtil.limitLength(mText)));
        mOpenAiClient = new ChatStreamer();
        mOpenAiClient.askIfNotNull(contentTexts, V2rayResponse -> {
            switch (V2rayResponse.status) {
                // On open, the placeholder text is cleared and the loading dialog removed; quota
                // is spent here, once the connection opens, not when the button is pressed.
                case "_PARAMS_ON_OPEN":
                    mEventType = "_PARAMS_ON_OPEN";
                    tv_answer.setText("");
                    cancelRequest();
                    CacheManager.getInstance().decrementAskQuota();
                    // Only the tip refresh is posted to the UI thread; the text change and dialog
                    // dismissal above run on whatever thread delivers this callback.
                    runOnUiThread(() -> {
                        showSubscribeTip();
                    });
                    break;
                case "_PARAMS_ON_FAILURE":
                    mEventType = "_PARAMS_ON_FAILURE";
                    // 显示错误信息
                    if (!V2rayResponse.content.isEmpty()) {
                        ToastUtils.showShort(V2rayResponse.content);
                    }
                    cancelRequest();
                    break;
                case "_PARAMS_EVENT_SENDING":
                    mEventType = "_PARAMS_EVENT_SENDING";
                    stringBuffer.append(V2rayResponse.getContent());
                    // 在每次接收到新内容时更新TextView显示
                    DelayUtils.post(() -> {
                        tv_answer.append(V2rayResponse.content);
                    });
                    break;
                case "[DONE]":
                    mEventType = "[DONE]";
                    break;
                case "_PARAMS_ON_CLOSED":
                    mEventType = "_PARAMS_ON_CLOSED";
                    // 请求成功完成，将完整的响应保存到数据库
                    saveRecord(stringBuffer.toString());
                    break;
                default:
            }
            LogUtil.logUserAction("请求的数据返回展示:", V2rayResponse.content);
        });
    }

    /**
     * Only dismisses the loading dialog; the stream itself keeps running. The liveness check
     * avoids touching a dialog whose activity is finishing or destroyed.
     */
    public final void cancelRequest() {

        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(this)) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismissLoading();
            mDialog = null;
        }
    }


    /**
     * Requires both a non-blank question and a non-blank displayed answer. The scene entity stores
     * the view's text, and the callback's hasChat result is passed to saveAnswer, which stores the
     * buffered content as the detail record.
     */
    public final void saveRecord(String content) {
        if (!mText.trim().isEmpty()
                && !tv_answer.getText().toString().trim().isEmpty()
        ) {
            mViewModel.hasScene(new ChatSceneEntity(
                    IdGenerator.getLanguageCode(),
                    mSceneId,
                    mText,
                    tv_answer.getText().toString(), System.currentTimeMillis(), "TITLE_MODIFICATION_FALSE"), hasChat -> {
                saveAnswer(content, hasChat);
            });
        }
    }

    private void saveAnswer(String content, Boolean hasChat) {
        // Both guards must pass: a request must have started, and the buffered answer must not be
        // blank.
        if (!mSceneId.equals("-1")) {
            if (!content.trim().isEmpty()) {
                mViewModel.hasMessage(new ChatSceneDetailsEntity(IdGenerator.getLanguageCode(), mSceneId, mText, content, System.currentTimeMillis(), ""), hasMessage -> {
                    onSaveResult(hasMessage);
                });
            }
        }
    }

    private void onSaveResult(Boolean hasMessage) {
        // Loads the saved messages of this scene with argument 1, then posts the refresh event
        // from the callback.
        mViewModel.getMessages(mSceneId, 1, list -> {
            postRefreshEvent(list);
        });
    }

    public static void postRefreshEvent(List list) {
        // Posted sticky so a subscriber that registers later still receives the latest refresh.
        EventBus.getDefault().postSticky(new RefreshData("REFRESH_DATA"));
    }

    private void showSubscribeTip() {
        SpanUtils.with(tv_subscribe)
                .append(getString(R.string.check))
                .append(CacheManager.getInstance().getAskQuotaText())
                .create();
    }


    /**
     * Runs on a background thread, so the view change is posted to the UI thread; the bar is only
     * hidden, never shown again here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void RefreshSubscription(RefreshSubscription event) {

        if (CacheManager.getInstance().hasAnyUnlock()) {
            runOnUiThread(() -> {
                hideSubscribeBar();
            });
        }

    }

    private void hideSubscribeBar() {
        ll_subscribe.setVisibility(View.GONE);
    }


    private void onCopyClick(View view) {
        // Copying is refused while streaming so a partial answer is not copied; the success toast
        // is shown before the copy call.
        if (!mEventType.equals("_PARAMS_EVENT_SENDING")) {
            ToastUtils.showShort(getString(R.string.copy_success));
            String copyText = tv_answer.getText().toString().trim();
            ClipboardUtils.copyText(copyText);
        } else {
            ToastUtils.showShort(2131952750);
        }

    }

    private void onShareClick(View view) {
        sendQuestion();
    }

    public final void sendQuestion() {
        // The share click is logged to both trackers with the same event name before the streaming
        // check, so blocked attempts are counted too.
        String clickShareTimes = EventNames.clickShareTimes;
        ActionTracker.onEvent(this, clickShareTimes, clickShareTimes, clickShareTimes);
        AnalyticsTracker.logEvent(clickShareTimes);
        if (!mEventType.equals("_PARAMS_EVENT_SENDING")) {
            ShareDialog
                    .newInstance(mText, tv_answer.getText().toString().trim(), "")
                    .setListener(NoOpTaskListener.INSTANCE)
                    .show(getSupportFragmentManager(), "");
        } else {
            ToastUtils.showShort(2131952602);
        }

    }

    public final void showPermissionDialog() {
        // Any image added to the media store, such as a new screenshot, opens the share flow for
        // the current question and answer.
        permissionDialog = new MediaStoreObserver(this, new MediaStoreObserver.ImageAddedListener() {
            @Override
            public void onImageAdded(String imagePath) {
                retryQuestion(AnswerActivity.this);
            }
        });
        permissionDialog.register();
    }

    public static void retryQuestion(AnswerActivity answerActivity) {
        answerActivity.sendQuestion();
    }

    public final void requestScreenshotPermission() {
        String[] permissions = PermissionConstants.permission_video;
        if (PermissionUtils.isGranted(permissions)) {
            return;
        }
        // Records in SharedPreferences that the permission was requested before the system prompt
        // appears.
        SPUtils.getInstance().put("SCREENSHOT_PERMISSION", true);
        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.SimpleCallback() {

                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied() {
                        // On denial, the explanation dialog's button leads to the app settings
                        // screen, where the permission can be granted by hand.
                        TitleHintDialog
                                .newInstance(getString(R.string.recording),
                                        getString(R.string.screenshotPermissionsExplanation))
                                .setListener(this::openSettings)
                                .show(getSupportFragmentManager(), "");
                    }

                    private void openSettings() {
                        ShareUtils.openAppSettings(AnswerActivity.this);
                    }
                })
                .request();
    }
}
