/*
 * Formats durations and timestamps for display and checks timestamps against the present time.
 * formatRelativeTime compares calendar fields to choose between a clock time, a localized
 * "yesterday" string and a short date. The other checks subtract from System.currentTimeMillis.
 */
package app.support;

import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TodayUtil {

    /**
     * 将毫秒转换为小时、分钟和秒的格式
     * @param duration 毫秒
     * @return 小时、分钟和秒的格式字符串
     */
    public static String formatDuration(long duration) {
        // Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, so "1小时2分5秒"; zero parts
        // are skipped, so 60,000 gives "1分".
        long hours = duration / 3600000;
        long minutes = (duration % 3600000) / 60000;
        long seconds = (duration % 60000) / 1000;

        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (minutes > 0) {
            sb.append(minutes).append("分");
        }
        // With 0 ms, or a negative duration, the builder is still empty at this point and the
        // seconds part is written, e.g. "0秒", or "-5秒" for -5000.
        if (seconds > 0 || sb.length() == 0) { // 至少显示秒
            sb.append(seconds).append("秒");
        }

        return sb.toString();
    }

    /**
     * 将毫秒转换为日期格式（月-日）
     * @param timestamp 毫秒时间戳
     * @return 日期格式
     */
    public static String formatDate(long timestamp) {
        String pattern;
        if (IdGenerator.isChinese()) {
            pattern = "M月d日"; // 中文使用中文日期格式
        } else {
            // Quoted words are literals in SimpleDateFormat, so 5 March prints as "3 month 5 day".
            pattern = "M 'month' d 'day'"; // 其他语言使用英文日期格式
        }

        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 格式化相对时间显示，如果超过当天，则显示"昨天"或具体日期，否则显示具体时间，根据系统语言进行国际化。
     * @param timestamp 时间戳（毫秒）
     * @return 格式化后的相对时间字符串
     */
    public static String formatRelativeTime(long timestamp) {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(currentTimeMillis);

        int currentYear = currentCal.get(Calendar.YEAR);
        int currentMonth = currentCal.get(Calendar.MONTH) + 1; // Calendar.MONTH 从 0 开始，需要加1
        int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1; // Calendar.MONTH 从 0 开始，需要加1
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // A timestamp on any other day, past or future, goes to the yesterday check and then to
        // the short date.
        if (currentYear != year || currentMonth != month || currentDay != day) {
            // 如果不是当天
            Calendar yesterday = Calendar.getInstance();
            // This is built from the present moment, not from the timestamp. Adding -1 day rolls
            // over month and year boundaries, so on 1 January it gives 31 December of the year
            // before.
            yesterday.add(Calendar.DAY_OF_MONTH, -1); // 获取昨天的时间

            int yesterdayYear = yesterday.get(Calendar.YEAR);
            int yesterdayMonth = yesterday.get(Calendar.MONTH) + 1; // Calendar.MONTH 从 0 开始，需要加1
            int yesterdayDay = yesterday.get(Calendar.DAY_OF_MONTH);

            if (yesterdayYear == year && yesterdayMonth == month && yesterdayDay == day) {
                // 如果是昨天
                return MyApplication.getInstance().getString(R.string.yesterday);
            } else {
                // 显示日期
                SimpleDateFormat sdf = new SimpleDateFormat("MMM d", Locale.getDefault()); // 显示月份简写和日期
                // Gives e.g. "Mar 5" in an English locale, without the year.
                return sdf.format(new Date(timestamp));
            }
        }

        // 如果是当天，显示时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault()); // 显示小时和分钟
        // Uses a 24-hour clock, e.g. 14:05.
        return sdf.format(new Date(timestamp));
    }

    /**
     * 判断给定的时间戳是否早于1天前
     * @param timestamp 毫秒
     * @return 如果传入的时间超过1天，则返回true，否则返回false
     */
    public static boolean isOlderThanDay(long timestamp) {
        long currentTime = System.currentTimeMillis();
        long oneDayInMillis = 24 * 60 * 60 * 1000; // 一天的毫秒数
        // One day is 86,400,000 ms; a timestamp exactly one day old returns false because the test
        // is strict.
        return (currentTime - timestamp) > oneDayInMillis;
    }

    public static boolean isToday(long timestamp) {
        long currentTime = System.currentTimeMillis();
        long oneDayInMillis = 24 * 60 * 60 * 1000L;
        return (currentTime - timestamp) > oneDayInMillis;
    }

    /**
     * 判断给定的过期时间是否已过期
     * @param expireTime 毫秒
     * @return 如果过期，则返回true，否则返回false
     */
    public static boolean isExpired(long expireTime) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = expireTime - currentTime;
        // An expiry time equal to the current millisecond already counts as expired.
        return timeDiff <= 0;
    }

}
