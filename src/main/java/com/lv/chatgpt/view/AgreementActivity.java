/*
 * Settings and about screen. It shows the app version, opens policy pages in WebViewActivity with
 * URLs taken from remote config and runs a version check that always ends in an UpdateDialog. It
 * also opens system settings shortcuts and feedback, and redeems membership codes. Redemption runs
 * from a network check, to ExchangeDialog, to requestExchange. requestExchange shows a loading
 * dialog, calls ExchangeRequester on a background scheduler and delivers the result to
 * RedeemObserver on the main thread. The static accessors give RedeemObserver access to the dialog
 * and the button. initParams looks up the views that initView dereferences, so initView relies on
 * it having run first.
 */
package com.lv.chatgpt.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ExchangeParameterBean;
import com.lv.chatgpt.bean.ExchangeResponseBean;
import com.lv.chatgpt.util.ConfigUtil;

import app.network.BackgroundExecutor;
import app.data.CacheManager;
import app.dialog.LoadingDialog2;
import app.dialog.ExchangeDialog;
import app.dialog.UpdateDialog;
import app.network.MainThreadExecutor;
import app.remote.ExchangeRequester;
import app.support.InputMethodSettings;
import app.viewmodel.HomeViewModel;

import rx.Observable;
import rx.Subscription;

public class AgreementActivity extends BaseActivity {

    public HomeViewModel viewModel;

    /**
     * Kept so onDestroy can unsubscribe a request that is still running.
     */
    public Subscription exchangeSubscription;

    /**
     * At most one loading dialog exists. This is null when none is shown.
     */
    public LoadingDialog2 loadingDialog;
    public TextView updateButton;

    public TextView privacyButton;

    public TextView userProtocolButton;

    public TextView aboutButton;

    public ImageView backButton;

    public TextView contactButton;

    public TextView permissionButton;

    public TextView membershipExchangeButton;

    public LinearLayout feedbackLayout;

    public TextView versionText;

    @Override
    public void initView() {
        // Shows the localized label followed directly by the version name.
        versionText.setText(getString(R.string.current_version)+AppUtils.getAppVersionName());
        privacyButton.setOnClickListener(this::openPrivacyPolicy);
        userProtocolButton.setOnClickListener(this::openUserProtocol);
        permissionButton.setOnClickListener(this::openPermissions);
        // The two boolean arguments go to HomeViewModel unchanged. The callback shows a dialog
        // whatever the result.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.checkFirstStart(true, true, new HomeViewModel.VersionCallback() {
                    @Override
                    public void onVersionResult(boolean isNewVersion, String systemVersion) {

                        // isNewVersion only changes the dialog's first argument.
                        if (isNewVersion) {
                            UpdateDialog.newInstance(true, systemVersion).show(getSupportFragmentManager(), "");
                        } else {
                            UpdateDialog.newInstance(false, systemVersion).show(getSupportFragmentManager(), "");

                        }
                    }
                });

            }
        });
        aboutButton.setOnClickListener(this::openAbout);
        contactButton.setOnClickListener(this::openContact);
        feedbackLayout.setOnClickListener(this::openFeedback);
        membershipExchangeButton.setOnClickListener(this::onExchangeClicked);

    }

    @Override
    public void initParams(Bundle bundle) {
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        updateButton = findViewById(R.id.dialog_update_2);
        privacyButton = findViewById(R.id.dialog_privacy_service);
        userProtocolButton = findViewById(R.id.dialog_user_protocol_4);
        aboutButton = findViewById(R.id.btn_about_1);
        backButton = findViewById(R.id.btn_back_1);
        contactButton = findViewById(R.id.dialog_contact_1);
        permissionButton = findViewById(R.id.dialog_permission);
        membershipExchangeButton = findViewById(R.id.membership_exchange);
        feedbackLayout = findViewById(R.id.ll_agreement_feed_back);
        versionText = findViewById(R.id.dialog_version_code);
        backButton.setOnClickListener(this::onBackClicked);
        // Adds a top margin equal to the status bar height to the back button.
        BarUtils.addMarginTopEqualStatusBarHeight(backButton);
    }

    /**
     * The dialog is closed and the subscription cancelled before the base teardown, so a late
     * result does not reach RedeemObserver after destruction.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog = null;
        }
        if (exchangeSubscription != null && !exchangeSubscription.isUnsubscribed()) {
            exchangeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Rechecked on every resume. With the flag off, the button is hidden. With the flag on and any
     * unlock present, it is hidden. With the flag on and no unlock, it is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ConfigUtil.getInstance().getBoolean("MEMBERSHIP_EXCHANGE", false)) {
            if (CacheManager.getInstance().hasAnyUnlock()) {
                membershipExchangeButton.setVisibility(View.GONE);
        }else {
            membershipExchangeButton.setVisibility(View.VISIBLE);
            }
        } else {
            membershipExchangeButton.setVisibility(View.GONE);
        }

    }

    private void onBackClicked(View view) {
        finish();
    }

    private void openPrivacyPolicy(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title_content", getString(R.string.mine_privacy_policy));
        // The fallback covers only a missing key. A config item with an empty value comes back as
        // "", which the check below replaces with the same fallback page.
        String url = ConfigUtil.getInstance().getString("PRIVACY_AGREEMENT", "https://policy.example/privacy-policy.html");
        if (!url.isEmpty()) {
            intent.putExtra("protocol_address", url);
        } else {
            intent.putExtra("protocol_address", "https://policy.example/privacy-policy.html");
        }
        startActivity(intent);
    }

    private void openUserProtocol(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title_content", getString(R.string.word_40));
        // Same fallback rule, using a page bundled in the app's assets.
        String url = ConfigUtil.getInstance().getString("USER_PROTOCOL",  "file:///android_asset/html/service-en.htm");
        if (!url.isEmpty()) {
            intent.putExtra("protocol_address", url);
        } else {
            intent.putExtra("protocol_address", "file:///android_asset/html/service-en.htm");
        }
        startActivity(intent);
    }

    /**
     * When offline, a toast is shown and the code dialog never opens.
     */
    private void onExchangeClicked(View view) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.word_71);
            return;
        }
        // The shared dialog instance gets a new listener on each click.
        ExchangeDialog.getInstance().setOnExchangeListener(this::requestExchange).show(getSupportFragmentManager(), "");
    }

    /**
     * Any earlier dialog is closed first, so repeated submissions leave only one on screen.
     */
    private void requestExchange(String code) {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.show();
        // fromCallable runs exchange on the background scheduler. An exception thrown there
        // reaches RedeemObserver.onError, and results are delivered on the main thread.
        exchangeSubscription = Observable.fromCallable(() -> exchange(code)).subscribeOn(BackgroundExecutor.getScheduler()).observeOn(MainThreadExecutor.getScheduler()).subscribe(new RedeemObserver(this));
    }

    /**
     * Called from the background scheduler in requestExchange, and any exception it throws
     * propagates to the observer.
     */
    public static ExchangeResponseBean exchange(String str) throws Exception {
        return ExchangeRequester.exchange(new ExchangeParameterBean(str));
    }

    /**
     * Does nothing once the activity is dead. A dialog that exists but is not showing keeps its
     * reference until onDestroy or the next request.
     */
    public final void dismissLoading() {
        if (ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
                loadingDialog = null;
            }
        }
    }

    /**
     * Static accessors for helper classes in this package. RedeemObserver uses dismissLoadingOf
     * and getExchangeButton.
     */
    public static HomeViewModel getViewModel(AgreementActivity activity) {
        return activity.viewModel;
    }

    public static void dismissLoadingOf(AgreementActivity activity) {
        activity.dismissLoading();
    }

    public static TextView getExchangeButton(AgreementActivity activity) {
        return activity.membershipExchangeButton;
    }

    private void openPermissions(View view) {
        startActivity(new Intent(this, PermissionBootstrapActivity.class));
    }

    /**
     * Opens the overlay-permission settings through InputMethodSettings.
     */
    private void openContact(View view) {
        InputMethodSettings.openOverlayPermission(this);
    }

    /**
     * Opens the system input-method settings.
     */
    private void openAbout(View view) {
        InputMethodSettings.openInputMethodSettings(this);
    }

    private void openFeedback(View view) {
        startActivity(new Intent(this, FeedbackInformationActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

}
