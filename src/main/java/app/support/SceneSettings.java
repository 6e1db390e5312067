package app.support;

import android.content.res.Configuration;

import com.lv.chatgpt.MyApplication;

/**
 * Language, theme and click settings the screens read. The app keeps two language sets, "zh" and
 * "en", so every language other than Chinese counts as English.
 */
public class SceneSettings {

    public static boolean isChinese() {
        return IdGenerator.isChinese();
    }

    public static boolean isEnglish() {
        return !isChinese();
    }

    /**
     * True while the system runs in night mode.
     */
    public static boolean isDarkTheme() {
        int uiMode = MyApplication.getInstance().getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Shares ClickThrottle's window, so a rejected click does not extend it.
     */
    public static boolean isClickAllowed() {
        return !ClickThrottle.isThrottled();
    }
}
