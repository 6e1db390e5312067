/*
 * Shows one answer for a question passed in the "Ask" extra. onCreate binds the views, then
 * initQuestion checks the question and calls loadCachedOrAsk, which either reuses one of the
 * stored QuAn answers for the same question or calls requestAnswer. requestAnswer runs
 * AskProtocol.ask off the main thread and hands the outcome to handleResult or onError on the main
 * thread. Each answer shown is saved as a new QuAn row. The loading dialog and the pending
 * subscription are shared state that dismissLoading and onDestroy release.
 */
package com.lv.chatgpt.view.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.network.MainThreadExecutor;

import app.support.StatusBarUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.QuAn;
import com.lv.chatgpt.net.old.AskProtocol;
import com.anythink.sdk.view.MyTransableImageView;

import app.session.UserSession;

import app.dialog.LoadingDialog2;

import rx.Observable;
import rx.Subscription;

import app.network.BackgroundExecutor;

import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

public class OldAnswerActivity extends Activity implements View.OnClickListener {

    // 返回按钮
    public MyTransableImageView backButton;
    // 显示问题的 TextView
    public TextView questionText;
    // 显示回答的 TextView
    public TextView answerText;
    // 存储传递过来的问题字符串
    public String question = "";
    // 异步请求订阅，用于取消请求
    public Subscription requestSubscription;
    // 加载动画
    public LoadingDialog2 loadingDialog;

    // 处理 GPT 请求返回的结果
    private void handleResult(QuAn record, AskProtocol.AskResult result) {
        // 关闭加载动画
        dismissLoading();
        // Success needs a non-empty choices list whose first entry has a message; a first choice
        // with a null message skips both branches and ends at the failure text below.
        if (result != null && result.choices != null && !result.choices.isEmpty()) {
            // 如果 GPT 返回了有效的结果
            if (result.choices.get(0).message != null) {
                // 获取回答内容，并去除可能存在的开头换行符
                String data = trimLeadingNewlines(result.choices.get(0).message.content);
                // The record is saved only on success, so a failed request adds no row to the
                // cache that loadCachedOrAsk reads.
                record.answer = data;
                record.save();
                if (answerText != null) {
                    answerText.setText(data.trim());
                }
                return;
            }
        } else if (result != null && result.code != null && result.code == 401) {
            // 如果请求返回 401 错误码（验证码问题）
            ToastUtils.showShort("验证码状态异常");
            // A 401 wipes the session id and token and clears all SPUtils preferences, then starts
            // OldLoginActivity as the root of a fresh task; after finish() the method still goes
            // on to set the failure text below.
            UserSession.getInstance().userId = -1L;
            UserSession.getInstance().token = "";
            SPUtils.getInstance().clear();
            // 跳转到登录页面
            Intent intent = new Intent(this, OldLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        if (answerText != null) {
            answerText.setText("请求失败，请重试...");
        }

    }

    // 处理请求失败的异常
    private void onError(Throwable throwable) {
        // 关闭加载动画
        dismissLoading();
        if (answerText != null) {
            answerText.setText("请求失败，请重试...");
        }
    }

    // 发送问题给 GPT 获取回答
    public final void requestAnswer() {
        // The record's dateTime is taken when the request starts, not when the answer arrives.
        QuAn record = new QuAn();
        record.dateTime = TimeUtils.getNowMills();
        // 存储问题
        record.question = question;
        // 异步请求，回到UI线程后处理回复或报错
        requestSubscription = Observable.just(record.question)
                .subscribeOn(BackgroundExecutor.getScheduler())
                .map(AskProtocol::ask)
                .observeOn(MainThreadExecutor.getScheduler())
                .subscribe(
                        (data) -> handleResult(record, data),
                        (throwable) -> onError(throwable)
                );
    }

    // 判断缓存是否足够，足够则直接显示，否则请求 GPT
    public final void loadCachedOrAsk() {
        // 确保加载动画已经关闭
        if (this.loadingDialog != null) {
            // An earlier dialog is closed before the field is replaced, so it is not left on
            // screen without a reference.
            this.loadingDialog.dismissLoading();
            this.loadingDialog = null;
        }
        // 新建加载动画弹窗实例
        this.loadingDialog = new LoadingDialog2(this);
        // 开启加载动画
        this.loadingDialog.show();
        if (answerText != null) {
            answerText.setText("正在请求中，请稍等...");
        }
        try {
            // 尝试从本地缓存查找对应问题的历史回答
            // 这里取最近的 10 条回答
            List<QuAn> list = LitePal.where("question = ?", question)
                    // 按时间降序
                    .order("dateTime desc")
                    .limit(10)
                    .find(QuAn.class);
            int position = 0;
            // Zero, one or two cached answers go to the network. With three or more, nextInt(size)
            // picks an index from 0 to size-1; for example, 4 cached rows give 0 to 3, so repeated
            // asks rotate among stored answers.
            if (list.size() > 2) {
                // 如果缓存中的回答多于 2 条，随机选取一个
                position = new Random().nextInt(list.size());
                if (position != 0 && position >= list.size()) {
                    position = 0;
                }
            } else {
                // 缓存不足时，直接向 GPT 询问
                requestAnswer();
                return;
            }
            // 新建本地存储
            QuAn record = new QuAn();
            // The reused answer is saved as a fresh row with the current time, so each cache hit
            // adds another copy that later lookups also count among the 10 newest.
            record.dateTime = TimeUtils.getNowMills();
            // 记录问题
            record.question = question;
            // 记录回答
            record.answer = list.get(position).answer;
            record.save();
            if (answerText != null) {
                answerText.setText(record.answer.trim());
            }
            // 关闭加载动画
            dismissLoading();
        } catch (Exception e) {
            // 如果发生异常，直接向 GPT 询问
            e.printStackTrace();
            // Any exception in the lookup or in showing the cached answer, including trim on a
            // null cached answer, falls back to the network request; the dialog is still open and
            // is closed later by handleResult or onError.
            requestAnswer();
        }

    }

    // 去除返回的回答字符串开头可能存在的换行符
    public final String trimLeadingNewlines(String str) {
        // At most two leading newlines are removed: "\n\n\nHi" becomes "\n\nHi" in the first
        // branch and "\nHi" in the second, and "\nHi" becomes "Hi".
        if (str.startsWith("\n\n")) {
            str = str.substring(str.indexOf("\n\n") + 1);
        }
        if (str.startsWith("\n")) {
            str = str.substring(str.indexOf("\n") + 1);
        }
        return str;
    }

    // 初始化传递过来的问题字符串
    public final void initQuestion() {
        this.question = getIntent().getStringExtra("Ask");
        // String.valueOf turns a missing extra into "null", which is not empty, so only an empty
        // or blank extra takes the toast-and-finish path.
        if (String.valueOf(this.question).trim().isEmpty()) {
            // 如果问题是空的，显示提示并关闭当前页面
            ToastUtils.showShort("请输入有效的内容");
            finish();
        } else {
            if (questionText != null) {
                questionText.setText(String.valueOf(this.question));
            }
            // 加载缓存或向 GPT 询问
            loadCachedOrAsk();
        }
    }

    // 初始化界面控件
    public final void initViews() {
        // 获取返回按钮并设置点击事件
        this.backButton = (MyTransableImageView) findViewById(R.id.img_question_back_activity_answer);
        // 获取问题文本框
        this.questionText = (TextView) findViewById(R.id.txt_question_activity_answer);
        // 获取回答文本框
        this.answerText = (TextView) findViewById(R.id.txt_answer_text);
        backButton.setOnClickListener(this);
    }

    // 关闭加载动画的方法
    public final void dismissLoading() {
        // The dialog is closed only while the activity is alive and the dialog is showing;
        // otherwise the reference is kept and onDestroy releases it.
        if (ActivityUtils.isActivityAlive(this) &&
                this.loadingDialog != null &&
                this.loadingDialog.isShowing()) {
            this.loadingDialog.dismissLoading();
            this.loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // 处理点击事件
        int i = v.getId();
        if (i == R.id.img_question_back_activity_answer) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置沉浸式状态栏
        super.onCreate(savedInstanceState);
        StatusBarUtil.makeStatusBarTransparent(getWindow());
        // 设置当前 Activity 的布局为 old_activity_answer
        setContentView(R.layout.old_activity_answer);
        // 初始化界面控件
        initViews();
        // 初始化问题并加载缓存或询问 GPT
        initQuestion();
    }

    @Override
    public void onDestroy() {
        // 确保加载动画和异步请求订阅被正确关闭
        if (this.loadingDialog != null) {
            this.loadingDialog.dismissLoading();
            this.loadingDialog = null;
        }
        // Unsubscribing stops a pending request from delivering to handleResult or onError after
        // the activity is destroyed.
        if (this.requestSubscription != null && !this.requestSubscription.isUnsubscribed()) {
            this.requestSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
