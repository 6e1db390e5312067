/*
 * Offers a question screen where the user types a question or taps one of nine suggestion texts.
 * askQuestion then starts ChatActivity with that text as both title and ask_content, plus
 * entry_mark "question_entry". The close button finishes the screen and the history button opens
 * OldHistoryActivity. A single onClick dispatches every tap by view id, and send and history taps
 * pass through ClickThrottle with a 1000 ms interval first.
 */
package com.lv.chatgpt.view.old;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.view.ChatActivity;

import app.shape.DrawableBuilder;
import app.support.AdGateUtil;
import app.support.ClickThrottle;
import app.support.StatusBarUtil;

public class QuestionActivity extends Activity implements View.OnClickListener {

    public ImageView closeButton;
    public EditText questionInput;
    public TextView titleView;
    public ImageView sendButton;
    public ImageView historyButton;
    public TextView suggestionView1;
    public TextView suggestionView2;
    public TextView suggestionView3;
    public TextView suggestionView4;
    public TextView suggestionView5;
    public TextView suggestionView6;
    public TextView suggestionView7;
    public TextView suggestionView8;
    public TextView suggestionView9;
    public StringBuilder questionBuilder;

    /**
     * Connectivity is checked before content, so with no network even an empty question shows the
     * network error. The trimmed text is used only for the emptiness test. The untrimmed question
     * goes into the Intent, so "  hi " is sent with its spaces, while "   " is rejected.
     */
    public final void askQuestion(String question) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.common_network_error);
            return;
        }
        String trimmed = question.trim();
        if (trimmed.isEmpty()) {
            ToastUtils.showShort(getString(R.string.please_enter_question));
            return;
        }
        // The field is cleared before the chat opens, so coming back to this screen shows an empty
        // input.
        questionInput.setText("");
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("title", question);
        intent.putExtra("ask_content", question);
        intent.putExtra("entry_mark", "question_entry");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_iv) {
            finish();
            return;
        }
        if (id == R.id.send_iv) {
            // Sets a 1000 ms interval just before the check; when isThrottled reports true the tap
            // is dropped without any feedback.
            ClickThrottle.setInterval(1000L);
            if (ClickThrottle.isThrottled()) return;
            askQuestion(questionInput.getText().toString());
            return;
        }
        if (id == R.id.history_iv) {
            // Same throttle step as send, so quick repeated taps on history open at most one
            // screen per interval as ClickThrottle judges it.
            ClickThrottle.setInterval(1000L);
            if (ClickThrottle.isThrottled()) return;
            openHistory();
            return;
        }
        if (id == R.id.suggestion_tv_1 || id == R.id.suggestion_tv_2 || id == R.id.suggestion_tv_3
            || id == R.id.suggestion_tv_4 || id == R.id.suggestion_tv_5 || id == R.id.suggestion_tv_6
            || id == R.id.suggestion_tv_7 || id == R.id.suggestion_tv_8 || id == R.id.suggestion_tv_9) {
            // The suggestion text is copied into the field and read back, so it takes the same
            // path as a typed question, including the network and empty checks. These taps are not
            // throttled.
            questionInput.setText(((TextView) v).getText());
            askQuestion(questionInput.getText().toString());
        }
    }

    public final void openHistory() {
        startActivity(new Intent(this, OldHistoryActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.makeStatusBarTransparent(getWindow());
        setContentView(R.layout.activity_question);
        closeButton = findViewById(R.id.close_iv);
        questionInput = findViewById(R.id.question_et);
        titleView = findViewById(R.id.title_tv);
        sendButton = findViewById(R.id.send_iv);
        historyButton = findViewById(R.id.history_iv);
        suggestionView1 = findViewById(R.id.suggestion_tv_1);
        suggestionView2 = findViewById(R.id.suggestion_tv_2);
        suggestionView3 = findViewById(R.id.suggestion_tv_3);
        suggestionView4 = findViewById(R.id.suggestion_tv_4);
        suggestionView5 = findViewById(R.id.suggestion_tv_5);
        suggestionView6 = findViewById(R.id.suggestion_tv_6);
        suggestionView7 = findViewById(R.id.suggestion_tv_7);
        suggestionView8 = findViewById(R.id.suggestion_tv_8);
        suggestionView9 = findViewById(R.id.suggestion_tv_9);
        // Every clickable view gets this activity as its listener, and onClick tells them apart by
        // id.
        historyButton.setOnClickListener(this);
        suggestionView1.setOnClickListener(this);
        suggestionView2.setOnClickListener(this);
        suggestionView3.setOnClickListener(this);
        suggestionView4.setOnClickListener(this);
        suggestionView5.setOnClickListener(this);
        suggestionView6.setOnClickListener(this);
        suggestionView7.setOnClickListener(this);
        suggestionView8.setOnClickListener(this);
        suggestionView9.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        questionBuilder = new StringBuilder();
        // Rounded light-gray background with a 20dp corner radius, built in code.
        questionInput.setBackground(DrawableBuilder.create()
            .setSolidColor(Color.parseColor("#F8F8F8"))
            .setCornerRadius(AdGateUtil.dp2px(20.0F))
            .build());
        sendButton.setOnClickListener(this);
    }
}
