/*
 * Keyboard feature home screen: it shows whether the app's input method is enabled and guides the
 * user to enable it. It also switches a floating window service on and off and lists pithy-word
 * rows from a local database through ChatViewModel. Dialogs set permissionGranted and pendingStart
 * when the user leaves for input method settings; onResume on return offers the floating window
 * once and refreshes the icon. loadPithyWords seeds an empty database from
 * BriefPromptistViewModel, and reloadPithyWords copies the stored rows into the grid.
 */
package com.lv.chatgpt.view.new_view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.BriefPromptistBean;
import com.lv.chatgpt.custom_view.EnterSwitch;
import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;
import com.lv.chatgpt.service.FloatingService;
import com.lv.chatgpt.util.ConfigUtil;
import com.lv.chatgpt.view.AddCustomChatActivity;
import com.lv.chatgpt.view.AgreementActivity;
import com.lv.chatgpt.view.EditTextCustomChatActivity;
import com.lv.chatgpt.view.PermissionBootstrapActivity;
import com.lv.chatgpt.view.new_view.chat.NewEditTextCustomChatActivity;
import com.anythink.sdk.view.MyTransableImageView;

import app.adapter.KeyboardPithyWordAdapter;
import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;
import app.callback2.OutcomeCallback;
import app.data.CacheManager;
import app.data.EventNames;
import app.dialog.PermissionDialog;
import app.dialog.ReminderDialog;
import app.dialog.RetryDialog;
import app.keyboard.dao.PithyWordRepository;
import app.support.InputMethodHelper;
import app.support.InputMethodSettings;
import app.support.LogUtil;
import app.viewmodel.BriefPromptistViewModel;
import app.vm.ChatViewModel;

import java.util.ArrayList;
import java.util.List;

public class AIKeyboardActivity extends BaseActivity{

    public ConstraintLayout permissionLayout;

    public ConstraintLayout permissionDeniedLayout;

    public TextView permissionRequestText;

    public LinearLayout guideLayout;

    public ImageView floatIcon;

    public MyTransableImageView closeButton;

    public RecyclerView pithyWordRecycler;

    public EnterSwitch floatSwitch;

    public KeyboardPithyWordAdapter pithyWordAdapter;

    /**
     * Given a PithyWordRepository in initData; every query and insert of pithy-word rows goes
     * through it.
     */
    public ChatViewModel pithyWordViewModel;

    /**
     * Source of the remote role and scene lists used to seed an empty database.
     */
    public BriefPromptistViewModel sceneViewModel;

    public ImageView videoButton;

    public ImageView settingsButton;

    public ImageView agreementButton;

    //是否已跳转输入法设置页面
    public Boolean permissionGranted = false;

    //是否启动悬浮窗
    public Boolean pendingStart = false;

    @Override
    public void onLoadData() {
        super.onLoadData();
        // The database query starts here, so pithyWordViewModel must already have its repository
        // from initData.
        loadPithyWords();
    }

    /**
     * Shows the close icon when overlay permission is granted and the start icon otherwise. Once
     * permissionGranted is set, each call made while overlay permission is granted logs the
     * authorization event, because nothing here clears the flag.
     */
    public final void updateFloatIcon() {
        if (PermissionUtils.isGrantedDrawOverlays()) {
            floatIcon.setImageResource(R.mipmap.want_close_icon);

            if (permissionGranted) {
                ActionTracker.track(this, EventNames.keyboardAuthorizationTimes, EventNames.keyboardAuthorizationTimes,
                        EventNames.keyboardAuthorizationTimes);
                AnalyticsTracker.logEvent(EventNames.keyboardAuthorizationTimes);
            }
        } else {
            floatIcon.setImageResource(R.mipmap.want_start_icon);
        }
    }

    @Override
    public void initView() {
        super.initView();

        // When the input method is not enabled, the dialog asks at once; confirming it opens input
        // method settings and sets both flags.
        if (!InputMethodSettings.isInputMethodEnabled(this)) {
            PermissionDialog.newInstance().setListener(this::onOverlayPermissionGranted).show(getSupportFragmentManager(), "");
        } //判断输入法是否开启

        closeButton.setOnClickListener(this::onCloseClick);
        permissionRequestText.setOnClickListener(this::showPermissionDialog);
        guideLayout.setOnClickListener(this::openPermissionBootstrap); //弹出权限申请教学界面
        agreementButton.setOnClickListener(this::openAgreement);
        settingsButton.setOnClickListener(this::openSettings);

        // The video button appears only when the BOOTSTRAP_VIDEO config value is non-empty; the
        // click lambda captures url.
        String url = ConfigUtil.getInstance().getString("BOOTSTRAP_VIDEO", "");
        if (url.isEmpty()) {
            videoButton.setVisibility(View.GONE);
        } else {
            videoButton.setVisibility(View.VISIBLE);
        }

        videoButton.setOnClickListener(v -> openVideoUrl(url, v));

        pithyWordAdapter = new KeyboardPithyWordAdapter();
        pithyWordRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        pithyWordRecycler.setAdapter(pithyWordAdapter);

        pithyWordAdapter.setOnItemClickListener(this::onPithyWordItemClick);

        // The switch starts from the stored flag, not from whether the service is running.
        floatSwitch.setChecked(CacheManager.getInstance().isFloatingWindowEnabled());
        floatSwitch.setOnClickListener(this::onFloatSwitchClick);
    }

    /**
     * Unlike onPermissionGranted, this also sets pendingStart, so returning with the input method
     * enabled offers to start the floating window.
     */
    private void onOverlayPermissionGranted() {
        InputMethodSettings.openInputMethodSettings(this);//选择输入法
        permissionGranted = pendingStart = true;//为是否启动悬浮窗赋值
    }

    @Override
    public void initData() {
        super.initData();
        // Both view models are created here; setRepository must run before loadPithyWords makes
        // any query.
        sceneViewModel = new ViewModelProvider(this).get(BriefPromptistViewModel.class);
        pithyWordViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        pithyWordViewModel.setRepository(new PithyWordRepository());
        permissionLayout = findViewById(R.id.permission_layout);
        permissionDeniedLayout = findViewById(R.id.permission_denied_layout);
        permissionRequestText = findViewById(R.id.permission_request_text);
        guideLayout = findViewById(R.id.indicator_layout);
        closeButton = findViewById(R.id.bt_action_bar_back);
        pithyWordRecycler = findViewById(R.id.pithy_phrases_recycler);
        floatSwitch = findViewById(R.id.float_switch);
        floatIcon = findViewById(R.id.bt_float_window);
        videoButton = findViewById(R.id.bt_video);
        settingsButton = findViewById(R.id.bt_settings);
        agreementButton = findViewById(R.id.bt_agreement);
        // Pushes the close button below the status bar.
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(closeButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        //这里添加一个权限判断，用于实时刷新当前页面底部提示内容
        if (InputMethodSettings.isInputMethodEnabled(this)) {
            permissionLayout.setVisibility(View.VISIBLE);
            permissionDeniedLayout.setVisibility(View.GONE);
            guideLayout.setVisibility(View.GONE);

            // pendingStart is cleared in both branches, so the start dialog is offered at most
            // once per trip to settings, and never if the input method is still disabled.
            if (pendingStart) {
                showFloatStartDialog();
                pendingStart = false;
            }
        } else {
            permissionLayout.setVisibility(View.GONE);
            permissionDeniedLayout.setVisibility(View.VISIBLE);
            guideLayout.setVisibility(View.VISIBLE);
            pendingStart = false;
        }
        //权限切换时更新悬浮图标
        updateFloatIcon();
    }

    //启动悬浮窗提示弹窗
    public final void showFloatStartDialog() {
        // Confirming the dialog requests overlay permission.
        RetryDialog.newInstance().setListener(this::startFloatingService).show(getSupportFragmentManager(), "");
    }

    //申请悬浮窗权限
    private void startFloatingService() {
        // The callbacks are empty; the result shows up on the next onResume through
        // updateFloatIcon.
        PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
            }
        });
    }

    //开关悬浮窗
    private void onFloatSwitchClick(View view) {
        // The branch follows the switch state as read here: checked means the window is on and is
        // turned off. The switch and the stored flag are then set to match.
        if (floatSwitch.isChecked()) {
            try {
                stopService(new Intent(AIKeyboardActivity.this, FloatingService.class));
            } catch (Exception e) {
                // Failures while stopping or starting the service are rethrown unchecked.
                throw new RuntimeException(e);
            }
            floatSwitch.setChecked(false);
            CacheManager.getInstance().setFloatingWindowEnabled(false);
        } else {
            //判断是否点击允许显示悬浮窗权限或者设置->显示悬浮窗
            if (PermissionUtils.isGrantedDrawOverlays()) {
                try {
                    Intent intent = new Intent(this, FloatingService.class);
                    // From Android 8.0 (API 26), a service that may run while the app is in the
                    // background has to be started as a foreground service.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                    LogUtil.logUserAction("开启悬浮窗(设置页面)", "****************");
                    ActionTracker.track(AIKeyboardActivity.this,
                            EventNames.keyboardFloatingWindowOpenTimes,
                            EventNames.keyboardFloatingWindowOpenTimes,
                            EventNames.keyboardFloatingWindowOpenTimes);
                    AnalyticsTracker.logEvent(
                            EventNames.keyboardFloatingWindowOpenTimes);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                floatSwitch.setChecked(true);
                CacheManager.getInstance().setFloatingWindowEnabled(true);
            } else {
                //弹出弹窗
                ReminderDialog.newInstance().setListener(this::requestFloatPermission).show(getSupportFragmentManager(), "");
            }

        }
    }

    /**
     * Used by the permission request text; unlike onOverlayPermissionGranted, it leaves
     * pendingStart unchanged.
     */
    private void onPermissionGranted() {
        //权限页面使用引导弹窗点击确定是跳转输入法管理页面
        InputMethodSettings.openInputMethodSettings(this);
        permissionGranted = true;
    }

    private void showPermissionDialog(View view) {
        PermissionDialog.newInstance().setListener(this::onPermissionGranted).show(getSupportFragmentManager(), "");
    }

    private void openPermissionBootstrap(View view) {
        Intent intent = new Intent(this, PermissionBootstrapActivity.class);
        startActivity(intent);
    }

    private void openAgreement(View view) {
        Intent intent = new Intent(this, AgreementActivity.class);
        startActivity(intent);
    }

    private void openVideoUrl(String url, View view) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // 确保有应用能够处理该Intent，以避免崩溃
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * The cast expects every adapter item to be a KeyboardPithyWordEntity. Rows of another type
     * open EditTextCustomChatActivity by scene id when isCustomScene is true; otherwise they open
     * NewEditTextCustomChatActivity with the whole entity.
     */
    private void onPithyWordItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intent intent = null;
        KeyboardPithyWordEntity keyboardPithyWordEntity =
                (KeyboardPithyWordEntity) adapter.getItem(position);
        // Type 1 rows are the role rows built in loadPithyWords; they open AddCustomChatActivity
        // with the role id, the role name and the entity.
        if (keyboardPithyWordEntity.itemType == 1) {
            intent = new Intent(AIKeyboardActivity.this, AddCustomChatActivity.class);
            intent.putExtra("keyboardSceneType", keyboardPithyWordEntity.getRoleId());
            intent.putExtra("sceneTypeTitle", keyboardPithyWordEntity.getRoleName());
            intent.putExtra("SCENE_DETAILS", keyboardPithyWordEntity);
        } else {
            Log.e("数据类型详情", String.valueOf(keyboardPithyWordEntity));
            if (keyboardPithyWordEntity.isCustomScene()) {
                intent = new Intent(AIKeyboardActivity.this, EditTextCustomChatActivity.class);
                intent.putExtra("QUERY_PARAMETER", keyboardPithyWordEntity.getSceneId());
            } else {
                intent = new Intent(AIKeyboardActivity.this, NewEditTextCustomChatActivity.class);
                intent.putExtra("SCENE_DETAILS", keyboardPithyWordEntity);
            }
        }
        startActivity(intent);
    }

    private void openSettings(View view) {
        InputMethodHelper.showInputMethodPicker2(this);
    }

    private void requestFloatPermission() {
        PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
            }

        });
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_home;
    }

    /**
     * Queries the stored rows; only when there are none does it fetch role and scene lists
     * remotely, flatten them into rows, insert them and reload. A query error leaves the grid as
     * it is.
     */
    public final void loadPithyWords() {
        pithyWordViewModel.queryAll(new OutcomeCallback<List<KeyboardPithyWordEntity>>() {
            @Override
            public void onResult(List<KeyboardPithyWordEntity> entities) {
                if (entities.isEmpty()) {
                    showLoading();
                    sceneViewModel.loadBriefPromptist(new BriefPromptistViewModel.BriefPromptistCallback() {
                        @Override
                        public void onSuccess(List<BriefPromptistBean> briefPromptistBeans) {
                            if (!briefPromptistBeans.isEmpty()) {
                                // Each role with a non-null scene list adds one role row (itemType
                                // 1, scene id 0, empty texts), then one itemType 2 row per
                                // non-null scene. Roles with 2 and 1 scenes give 5 rows. All rows
                                // of role i get the same value, currentTimeMillis() + i.
                                List<KeyboardPithyWordEntity> entities = new ArrayList<>();
                                for (Integer i = 0; i < briefPromptistBeans.size(); i++) {
                                    if (briefPromptistBeans.get(i) == null || briefPromptistBeans.get(i).getSceneList() == null)
                                        continue;
                                    entities.add(new KeyboardPithyWordEntity(CacheManager.getInstance().getLanguagePrefix(), briefPromptistBeans.get(i).getRoleId(), briefPromptistBeans.get(i).getRoleName(),
                                            0L, "",
                                            "", "", System.currentTimeMillis() + i, 1, true));
                                    for (int j = 0; j < briefPromptistBeans.get(i).getSceneList().size(); j++) {
                                        if (briefPromptistBeans.get(i).getSceneList().get(j) == null)
                                            continue;
                                        entities.add(new KeyboardPithyWordEntity(CacheManager.getInstance().getLanguagePrefix(), briefPromptistBeans.get(i).getSceneList().get(j).getRoleId(), briefPromptistBeans.get(i).getRoleName(),
                                                briefPromptistBeans.get(i).getSceneList().get(j).getSceneId(), briefPromptistBeans.get(i).getSceneList().get(j).getSceneName(),
                                                briefPromptistBeans.get(i).getSceneList().get(j).getPromptWord(), briefPromptistBeans.get(i).getSceneList().get(j).getIcon(),
                                                System.currentTimeMillis() + i, 2, false));

                                    }
                                }

                                // Only a successful insert triggers the reload; on an insert error
                                // the grid is not refreshed.
                                pithyWordViewModel.insertAll(entities, new OutcomeCallback<Boolean>() {
                                    @Override
                                    public void onResult(Boolean result) {
                                        reloadPithyWords();
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                    }
                                });
                            } else {
                                // An empty remote list still reloads, so the grid shows whatever
                                // the database holds.
                                reloadPithyWords();
                            }
                            // Dismissed as soon as the insert is started, without waiting for it
                            // to finish.
                            dismissLoading();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // On remote failure the loading view closes and the grid shows what
                            // the database holds.
                            dismissLoading();
                            reloadPithyWords();
                        }
                    });
                } else {
                    reloadPithyWords();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * Replaces the grid contents with all stored rows; a query error leaves the current list in
     * place.
     */
    public final void reloadPithyWords() {
        pithyWordViewModel.queryAll(new OutcomeCallback<List<KeyboardPithyWordEntity>>() {
            @Override
            public void onResult(List<KeyboardPithyWordEntity> entities) {
                pithyWordAdapter.setList(entities);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }
}
