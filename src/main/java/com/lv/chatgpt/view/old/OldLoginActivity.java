/*
 * Implements a key-based login screen. onCreate styles the button and first calls checkSavedLogin,
 * which skips the form and opens MainActivity when SharedPreferences holds an unexpired login.
 * Otherwise a tap sends the typed key through CheckKeyProtocol.checkKey on a background scheduler
 * and handles the result on the main thread. A successful check fills the shared UserSession and
 * writes the same values under END_M, USER_T and USER_K, which checkSavedLogin reads back on the
 * next launch.
 */
package com.lv.chatgpt.view.old;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.net.old.CheckKeyProtocol;
import com.lv.chatgpt.view.MainActivity;
import com.lv.chatgpt.widget.TransableTextView;

import app.gen.UserSession;

import app.network.MainThreadExecutor;
import app.shape.DrawableBuilder;
import app.support.AdGateUtil;
import app.support.KeyboardUtils;
import app.support.StatusBarUtil;

import chat.network.RetrofitClient;

import app.network.BackgroundExecutor;

import rx.Observable;

public class OldLoginActivity extends Activity {

    public EditText keyInput;
    public TransableTextView loginButton;
    public View logoView;

    /**
     * Runs on the main thread after checkKey returns. The button is re-enabled first so the user
     * can retry. lastUpdate is overwritten with the parsed end time even when the key then proves
     * expired.
     */
    private void onLoginSuccess(String enteredKey, CheckKeyProtocol.CheckKeyResult result) {
        loginButton.setEnabled(true);
        UserSession.getInstance().lastUpdate = TimeUtils.string2Millis(result.endDay);
        // An end time at or before now counts as expired: nothing is saved and the user stays
        // here.
        if (UserSession.getInstance().lastUpdate <= TimeUtils.getNowMills()) {
            ToastUtils.showShort("验证码已过期");
            return;
        }
        SPUtils.getInstance().put("END_M", UserSession.getInstance().lastUpdate);
        // The session token is set before rebuildRetrofit is called, and preferences are written
        // only on this unexpired path.
        UserSession.getInstance().prompt = result.token;
        RetrofitClient.getInstance().rebuildRetrofit();
        SPUtils.getInstance().put("USER_T", result.token);
        UserSession.getInstance().content = enteredKey;
        SPUtils.getInstance().put("USER_K", enteredKey);
        goToMain();
    }

    /**
     * An error from checkKey only re-enables the button; no message is shown.
     */
    private void onLoginFailed(Throwable error) {
        loginButton.setEnabled(true);
    }

    private void onLoginClick(View view) {
        KeyboardUtils.hideKeyboard(this, keyInput);
        String enteredKey = keyInput.getText().toString();
        if (TextUtils.isEmpty(enteredKey)) {
            ToastUtils.showLong("请输入验证码");
            return;
        }
        // Stays disabled until onLoginSuccess or onLoginFailed runs, so a second tap cannot start
        // another check meanwhile.
        loginButton.setEnabled(false);
        Observable.just(enteredKey)
            .subscribeOn(BackgroundExecutor.getScheduler())
            .map(CheckKeyProtocol::checkKey)
            .observeOn(MainThreadExecutor.getScheduler())
            .subscribe(result -> onLoginSuccess(enteredKey, result), error -> onLoginFailed(error));
    }

    public final void goToMain() {
        // finish() removes the login screen, so Back from MainActivity does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public final void checkSavedLogin() {
        // A missing END_M defaults to -1, which is never after now, so a first launch fails. A
        // blank token or key also fails.
        boolean loggedIn = SPUtils.getInstance().getLong("END_M", -1L) > TimeUtils.getNowMills()
            && !SPUtils.getInstance().getString("USER_T", "").trim().isEmpty()
            && !SPUtils.getInstance().getString("USER_K", "").trim().isEmpty();
        if (loggedIn) {
            keyInput.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            UserSession.getInstance().lastUpdate = SPUtils.getInstance().getLong("END_M", -1L);
            UserSession.getInstance().prompt = SPUtils.getInstance().getString("USER_T", "");
            UserSession.getInstance().content = SPUtils.getInstance().getString("USER_K", "");
            // On failure nothing changes and the form stays usable; on success the form is hidden
            // and MainActivity opens after 1000 ms.
            ThreadUtils.runOnUiThreadDelayed(() -> goToMain(), 1000L);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.makeStatusBarTransparent(getWindow());
        setContentView(R.layout.activity_login);
        logoView = findViewById(R.id.logo);
        keyInput = findViewById(R.id.key_et);
        loginButton = findViewById(R.id.login_tv);
        loginButton.setBackground(DrawableBuilder.create()
            .setCornerRadius(AdGateUtil.dp2px(20.0F))
            .setSolidColor(Color.parseColor("#7459FF"))
            .build());
        loginButton.setOnClickListener(this::onLoginClick);
        checkSavedLogin();
    }
}
