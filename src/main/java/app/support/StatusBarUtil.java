/*
 * Holds two unrelated helpers. One produces an MD5 hex digest of UTF-8 text. The other sets up a
 * window so that its content draws behind a transparent status bar.
 */
package app.support;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;

public class StatusBarUtil {

    public static final Object LOCK = new Object();

    public static String md5(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Pads a single hex digit with a leading zero so that each byte yields two
                // characters, giving 32 characters in all. For example, byte 0x0a becomes "0a".
                if (Integer.toHexString(digest[i] & 255).length() == 1) {
                    sb.append("0");
                    sb.append(Integer.toHexString(digest[i] & 255));
                } else {
                    sb.append(Integer.toHexString(digest[i] & 255));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null input, returns an empty string.
            return "";
        }
    }

    public static void makeStatusBarTransparent(Window window) {
        // Translucent status has to be cleared and system-bar background drawing enabled, or the
        // status bar colour set below has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // OR-ing keeps the existing visibility flags while letting the layout extend under the
        // status bar.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
