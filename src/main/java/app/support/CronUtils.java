package app.support;

import app.cron.CronExpressionParser;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class CronUtils {
    /**
     * Returns the next fire time in epoch ms after local midnight today, or 0 when cron is null or
     * fails to parse.
     */
    public static Long nextCronTime(String cron){
        Long millis = 0L;
        if(cron!=null){
            try {
                CronExpressionParser parser = new CronExpressionParser(cron);

                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // clear() drops the time of day, so a fire time earlier today can still be
                // returned.
                calendar.clear();
                calendar.set(year, month, day);
                Date currentDate = calendar.getTime();

                Date nextDate = parser.getNextValidTimeAfter(currentDate);
                millis = nextDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millis;
    }

}
