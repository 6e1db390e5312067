/*
 * Shows a countdown in a TextView toward an absolute wall-clock end time given in milliseconds.
 * start() creates a CountDownTimer for the time still remaining, ticking once per second. Each
 * tick formats the remaining time through updateText. The view is hidden when that time runs out
 * or has already run out, and cancel() stops a running timer.
 */
package app.support;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class CountdownTextView {
    public TextView textView;
    public long endTime;
    public CountDownTimer timer;

    public CountdownTextView(TextView textView, long endTime) {
        this.textView = textView;
        this.endTime = endTime;
    }

    /**
     * If endTime is not in the future, no timer is created and the view is hidden at once, so a
     * later cancel() does nothing.
     */
    public void start() {
        long currentTime = System.currentTimeMillis();
        if (currentTime < endTime) {
            long totalTime = endTime - currentTime;
            timer = new CountDownTimer(totalTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateText(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    textView.setVisibility(View.GONE);
                    if (timer != null){
                        timer.cancel();
                    }
                }
            }.start();
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public final void updateText(long millisUntilFinished) {
        // Example: 90061000 ms gives 1 day, 25 % 24 = 1 hour, 61000 / 60000 = 1 minute and 1
        // second, shown as 01Day01:01:01 or with the 天 label; below one day only hh:mm:ss is
        // shown.
        long days = millisUntilFinished / (24 * 60 * 60 * 1000);
        long hours = (millisUntilFinished / (60 * 60 * 1000)) % 24;
        long minutes = (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000);
        long seconds = (millisUntilFinished % (60 * 1000)) / 1000;

        String formattedTime;
        if (days > 0) {
            formattedTime = String.format(Locale.getDefault(),
                    IdGenerator.isChinese() ? "%02d天%02d:%02d:%02d" : "%02dDay%02d:%02d:%02d",
                    days, hours, minutes, seconds);
        } else {
            formattedTime = String.format(Locale.getDefault(),
                    "%02d:%02d:%02d",
                    hours, minutes, seconds);
        }

        textView.setText(formattedTime);
    }

}
