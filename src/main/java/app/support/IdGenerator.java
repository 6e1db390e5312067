package app.support;

import java.util.Locale;

/**
 * Locale helpers that compare only the language; the country is ignored.
 */
public class IdGenerator {
    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();

        // Every zh locale gives "zh"; any other language falls back to "en".
        if (language.equals("zh")) {
            return "zh";
        } else {
            return "en";
        }
    }
    public static Boolean isChinese() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();

        if (language.equals("zh")) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Every language but Chinese counts as the overseas market.
     */
    public static boolean isOverseas() {
        return !isChinese();
    }
    /**
     * Empty when the locale has no region.
     */
    public static String getCountry2() {
        Locale locale = Locale.getDefault();
        return locale.getCountry();
    }
    public static String getLanguage2() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }
}
