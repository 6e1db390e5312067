/*
 * Counts down to a fixed wall-clock deadline and reports the remaining time once a second as
 * formatted text. start either finishes at once when the deadline has passed or starts a platform
 * CountDownTimer. Each tick is formatted by showRemaining and passed to the listener, and onFinish
 * runs when the timer expires. cancel stops the timer.
 */
package app.support;

import android.os.CountDownTimer;

import java.util.Locale;

public class PromoCountdownTimer {

    public interface CountdownListener {
        void onTick(String formattedTime); // 每秒更新

        void onFinish(); // 倒计时结束
    }

    /**
     * Absolute time in epoch milliseconds, compared with System.currentTimeMillis.
     */
    public long endTimeMillis;
    public CountDownTimer timer;
    public CountdownListener listener;

    public PromoCountdownTimer(long endTimeMillis, CountdownListener listener) {
        this.endTimeMillis = endTimeMillis;
        this.listener = listener;
    }

    /**
     * 开始倒计时
     */
    public void start() {
        long currentTime = System.currentTimeMillis();
        // When the deadline has already passed, onFinish fires at once and no timer is created,
        // so cancel does nothing afterwards.
        if (currentTime >= endTimeMillis) {
            listener.onFinish();
            return;
        }

        // The duration is fixed when start runs, so later changes to the device clock do not shift
        // the end.
        timer = new CountDownTimer(endTimeMillis - currentTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The timer has already expired here; the cancel only stops any further callbacks.
                if (timer != null) {
                    timer.cancel();
                }
                listener.onFinish(); // 倒计时结束回调
            }
        };
        timer.start();
    }

    /**
     * 取消倒计时
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public final void showRemaining(long millisUntilFinished) {
        // Example: 90061000 ms gives 1 day, 25 % 24 = 1 hour, 61000 / 60000 = 1 minute and 1000 /
        // 1000 = 1 second.
        long days = millisUntilFinished / (1000 * 60 * 60 * 24); // 剩余天数
        long hours = (millisUntilFinished / (1000 * 60 * 60)) % 24; // 剩余小时数
        long minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60); // 剩余分钟数
        long seconds = (millisUntilFinished % (1000 * 60)) / 1000; // 剩余秒数

        String formatted;
        // Days appear only when at least one full day remains; below that, hours run 0 to 23 in
        // the shorter form.
        if (days > 0) {
            // 显示带天数的时间
            if (IdGenerator.isChinese()) {
                formatted = String.format(Locale.getDefault(), "%02d天%02d:%02d:%02d", days, hours, minutes, seconds);

            } else {
                formatted = String.format(Locale.getDefault(), "%02dDay%02d:%02d:%02d", days, hours, minutes, seconds);

            }
        } else {
            // 只显示小时、分钟、秒钟
            formatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        // Called once per tick with the formatted text, about every second.
        listener.onTick(formatted);
    }

}
