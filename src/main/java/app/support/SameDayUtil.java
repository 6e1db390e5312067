/*
 * Tells whether a timestamp has the same day number of the year as the present moment, in the
 * default time zone.
 */
package app.support;

import java.util.Calendar;
import java.util.Date;

public class SameDayUtil {
    public static boolean isSameDay(Long timestamp) {
        // 获取时间戳对应的Calendar对象
        Calendar thenCalendar = Calendar.getInstance();
        // A null timestamp throws NullPointerException when it is unboxed here.
        Date thenDate = new Date(timestamp);
        thenCalendar.setTime(thenDate);

        // 获取当前时间的Calendar对象
        Calendar currentCalendar = Calendar.getInstance();

        // 只比较一年中的第几天是否相同
        return currentCalendar.get(Calendar.DAY_OF_YEAR) == thenCalendar.get(Calendar.DAY_OF_YEAR);
    }
}
