/*
 * Splash screen that decides which screen comes next. Online, it shows a loading dialog, attaches
 * a confirm listener and requests the user token. Offline, it moves on at once. The token callback
 * and the dialog's confirm both call navigateToNextScreen, and the hasNavigated flag lets only the
 * first call start the next activity.
 */
package com.lv.chatgpt.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.TokenBean;
import com.lv.chatgpt.view.new_view.NewMainActivity;
import com.lv.chatgpt.view.new_view.guide.IntroductionPageActivity;
import com.lv.chatgpt.view.new_view.guide.NewGuidePageActivity;

import app.data.CacheManager;
import app.support.FeatureSwitchUtil;
import app.viewmodel.HomeViewModel;

import app.support.FragmentDialogUtil;

import app.callback2.DialogConfirmListener;

import app.dialog.LoadingDialog2;

public class SplashActivity extends BaseActivity {

    public TextView versionText;
    public HomeViewModel splashViewModel;
    /**
     * Set on the first navigateToNextScreen call so that later calls from the other callback are
     * ignored.
     */
    private boolean hasNavigated;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        super.initView();

        // checkNetwork decides whether the token request is attempted at all. Without a network
        // the app goes straight to the next screen.
        if (checkNetwork()) {
            showLoadingWithTimeout(20000); //设置超时时间
            showPrivacyDialog();
            //token请求
            splashViewModel.loadUserToken(new HomeViewModel.TokenCallback() {
                @Override
                public void onError(Throwable error) {
                    dismissLoading();
                    navigateToNextScreen();
                }

                @Override
                public void onSuccess(TokenBean tokenBean) {
                    dismissLoading();
                    navigateToNextScreen();
                }
            });

        } else {
            navigateToNextScreen();
        }

    }

    @Override
    public void initData() {
        super.initData();

        if (FeatureSwitchUtil.isEnabled()){
            FragmentDialogUtil.init(this);
        }

        // Must be created here, because initView calls loadUserToken on it.
        splashViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        versionText = findViewById(R.id.versionText);
        if (versionText != null) {
            versionText.setText(MyApplication.getInstance().getText(R.string.version) + com.blankj.utilcode.util.AppUtils.getAppVersionName());
        }

    }

    public final void navigateToNextScreen() {
        if (hasNavigated) {
            return;
        }
        hasNavigated = true;
        // Both flags use the language prefix. Example: first_login false and BOOTSTRAP_VIDEO true
        // lead to NewGuidePageActivity; BOOTSTRAP_VIDEO false leads to IntroductionPageActivity
        // whatever first_login is; both true lead to NewMainActivity.
        boolean isFirstLogin = SPUtils.getInstance().getBoolean(CacheManager.getInstance().getLanguagePrefix() + "first_login");
        boolean isBootstrapVideo = SPUtils.getInstance().getBoolean(CacheManager.getInstance().getLanguagePrefix() + "BOOTSTRAP_VIDEO");

        Intent intent;
        if (isFirstLogin && isBootstrapVideo) {
            intent = new Intent(this, NewMainActivity.class);
        } else if (!isBootstrapVideo) {
            intent = new Intent(this, IntroductionPageActivity.class);
        } else {
            intent = new Intent(this, NewGuidePageActivity.class);
        }

        startActivity(intent);
        // Finishing removes the splash from the back stack; a second call returns early.
        finish();
    }

    /**
     * Attaches a confirm listener to the base loading dialog, so confirming moves on before the
     * token request finishes. Nothing is attached when getLoadingDialog returns null.
     */
    public void showPrivacyDialog() {
        LoadingDialog2 dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.setOnResultListener(new DialogConfirmListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }

                @Override
                public void onConfirm(boolean confirm) {
                    // Navigation is guarded by hasNavigated, so a confirm arriving after the token
                    // callback has no effect.
                    navigateToNextScreen();
                }
            });
        }
    }


}
