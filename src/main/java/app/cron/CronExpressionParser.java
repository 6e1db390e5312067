package app.cron;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * A Quartz-style cron expression: "seconds minutes hours day-of-month month day-of-week [year]",
 * e.g. "0 30 8 * * ?" for 08:30:00 every day. Each field takes "*", a value, a range "a-b", a
 * step "a/n" or "a-b/n" or "*&#47;n", or a comma list of these; months may be JAN-DEC and days of
 * week SUN-SAT (1-7, Sunday first). "?" means no value in day-of-month or day-of-week; at most
 * one of the two may be given values. Times are in the default time zone.
 */
public class CronExpressionParser {

    public static final List<String> MONTHS = Arrays.asList("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC");
    public static final List<String> DAYS = Arrays.asList("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT");

    public final TreeSet<Integer> seconds;
    public final TreeSet<Integer> minutes;
    public final TreeSet<Integer> hours;
    public final TreeSet<Integer> daysOfMonth;
    public final TreeSet<Integer> months;
    public final TreeSet<Integer> daysOfWeek;
    /**
     * Null when no year field is given: every year matches.
     */
    public final TreeSet<Integer> years;
    public final boolean anyDayOfMonth;
    public final boolean anyDayOfWeek;

    public CronExpressionParser(String expression) throws ParseException {
        String[] fields = expression.trim().toUpperCase(Locale.ROOT).split("\\s+");
        if (fields.length < 6 || fields.length > 7) {
            throw new ParseException("Expected 6 or 7 fields: " + expression, 0);
        }
        seconds = parseField(fields[0], 0, 59, null, false);
        minutes = parseField(fields[1], 0, 59, null, false);
        hours = parseField(fields[2], 0, 23, null, false);
        daysOfMonth = parseField(fields[3], 1, 31, null, true);
        months = parseField(fields[4], 1, 12, MONTHS, false);
        daysOfWeek = parseField(fields[5], 1, 7, DAYS, true);
        years = fields.length == 7 ? parseField(fields[6], 1970, 2099, null, false) : null;
        anyDayOfMonth = fields[3].equals("*") || fields[3].equals("?");
        anyDayOfWeek = fields[5].equals("*") || fields[5].equals("?");
        if (!anyDayOfMonth && !anyDayOfWeek) {
            throw new ParseException("Day-of-month and day-of-week cannot both have values: " + expression, 0);
        }
    }

    /**
     * The first second after the given time that the expression matches, or null if there is
     * none before the end of its year range.
     */
    public Date getNextValidTimeAfter(Date after) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(after);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.SECOND, 1);
        int lastYear = years != null ? years.last() : cal.get(Calendar.YEAR) + 100;
        while (cal.get(Calendar.YEAR) <= lastYear) {
            if (years != null && !years.contains(cal.get(Calendar.YEAR))) {
                Integer nextYear = years.higher(cal.get(Calendar.YEAR));
                if (nextYear == null) {
                    return null;
                }
                cal.set(nextYear, Calendar.JANUARY, 1, 0, 0, 0);
            } else if (!months.contains(cal.get(Calendar.MONTH) + 1)) {
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.add(Calendar.MONTH, 1);
                startOfDay(cal);
            } else if (!dayMatches(cal)) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
                startOfDay(cal);
            } else if (!hours.contains(cal.get(Calendar.HOUR_OF_DAY))) {
                cal.add(Calendar.HOUR_OF_DAY, 1);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
            } else if (!minutes.contains(cal.get(Calendar.MINUTE))) {
                cal.add(Calendar.MINUTE, 1);
                cal.set(Calendar.SECOND, 0);
            } else if (!seconds.contains(cal.get(Calendar.SECOND))) {
                cal.add(Calendar.SECOND, 1);
            } else {
                return cal.getTime();
            }
        }
        return null;
    }

    public final boolean dayMatches(Calendar cal) {
        boolean dayOfMonth = anyDayOfMonth || daysOfMonth.contains(cal.get(Calendar.DAY_OF_MONTH));
        boolean dayOfWeek = anyDayOfWeek || daysOfWeek.contains(cal.get(Calendar.DAY_OF_WEEK));
        return dayOfMonth && dayOfWeek;
    }

    public static void startOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
    }

    public static TreeSet<Integer> parseField(String field, int min, int max, List<String> names, boolean questionAllowed) throws ParseException {
        TreeSet<Integer> values = new TreeSet<>();
        if (field.equals("?")) {
            if (!questionAllowed) {
                throw new ParseException("'?' is only allowed for day-of-month and day-of-week", 0);
            }
            return values;
        }
        for (String part : field.split(",")) {
            int step = 1;
            int slash = part.indexOf('/');
            String range = part;
            if (slash >= 0) {
                step = parseNumber(part.substring(slash + 1), 1, max, null);
                range = part.substring(0, slash);
            }
            int from;
            int to;
            if (range.equals("*")) {
                from = min;
                to = max;
            } else if (range.indexOf('-') > 0) {
                int dash = range.indexOf('-');
                from = parseNumber(range.substring(0, dash), min, max, names);
                to = parseNumber(range.substring(dash + 1), min, max, names);
            } else {
                from = parseNumber(range, min, max, names);
                // "a/n" runs from a to the end of the field.
                to = slash >= 0 ? max : from;
            }
            if (from > to) {
                throw new ParseException("Range start after its end: " + part, 0);
            }
            for (int value = from; value <= to; value += step) {
                values.add(value);
            }
        }
        return values;
    }

    public static int parseNumber(String text, int min, int max, List<String> names) throws ParseException {
        int value;
        if (names != null && names.contains(text)) {
            value = names.indexOf(text) + 1;
        } else {
            try {
                value = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                throw new ParseException("Not a value: " + text, 0);
            }
        }
        if (value < min || value > max) {
            throw new ParseException("Value " + value + " outside " + min + "-" + max, 0);
        }
        return value;
    }
}
