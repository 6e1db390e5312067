package app.support;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down to 24 hours after end and hides container when time runs out.
 */
public class CountdownTimer {
    public TextView textView;
    public RelativeLayout container;
    public CountDownTimer timer;
    public long end;

    public CountdownTimer(TextView textView, long end) {
        this.textView = textView;
        this.end = end;
    }
    public CountdownTimer(TextView textView, RelativeLayout container,long end) {
        this.textView = textView;
        this.container = container;
        this.end = end;
    }

    public void start() {
        long currentTime = System.currentTimeMillis();
        // end is a ms timestamp; the target is end + 86,400,000.
        long endTimestamp = end + 24 * 60 * 60 * 1000L;
        long millisUntilFinished = endTimestamp - currentTime;

        if (millisUntilFinished > 0) {
            timer = new CountDownTimer(millisUntilFinished, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateText(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // container is null when built with the two-argument constructor.
                    if(container!=null){
                        container.setVisibility(View.GONE);
                    }
                    if (timer != null) timer.cancel();
                }
            }.start();
        } else {
            // 已超时，直接隐藏容器并不启动定时器
            if(container!=null){
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops ticking but leaves the text and container visibility as they are.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public final void updateText(long ms) {
        // Example: 3,725,000 ms shows 01:02:05. Hours wrap at 24.
        long hour = (ms / (1000 * 60 * 60)) % 24;
        long min = (ms % (1000 * 60 * 60)) / (60 * 1000);
        long sec = (ms % (60 * 1000)) / 1000;
        String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, sec);
        textView.setText(time);
    }
}
