package app.support;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * Same 24-hour countdown as CountdownTimer, reported through a callback instead of a view.
 */
public class TrialCountdown {
    public CountDownTimer timer;
    public TimerCallback callback;
    public long endTime;

    public TrialCountdown(long endTime, TimerCallback callback) {
        this.endTime = endTime;
        this.callback = callback;
    }

    public void start() {
        long currentTime = System.currentTimeMillis();
        // Target is endTime + 86,400,000 ms; an endTime more than a day old finishes at once.
        long finishDate = endTime + 24 * 60 * 60 * 1000L;
        long totalTime = finishDate - currentTime;

        if (totalTime > 0) {
            timer = new CountDownTimer(totalTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    notifyTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    if (timer != null) {
                        timer.cancel();
                    }
                    // callback must be non-null. onFinish fires once, whether time ran out while
                    // counting or before start.
                    callback.onFinish();
                }
            }.start();
        } else {
            // 已结束
            callback.onFinish();
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public final void notifyTick(long ms) {
        // Example: 86,399,000 ms gives "23:59:59".
        long hour = (ms / (1000 * 60 * 60)) % 24;
        long min = (ms % (1000 * 60 * 60)) / (60 * 1000);
        long sec = (ms % (60 * 1000)) / 1000;
        String text = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, sec);
        callback.onTick(text);
    }

    public interface TimerCallback {
        void onTick(String timeText);
        void onFinish();
    }
}
