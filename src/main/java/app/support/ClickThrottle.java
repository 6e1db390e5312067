/*
 * Debounces clicks through static state that every caller in the process shares.
 */
package app.support;

public class ClickThrottle {

    public static long lastClickTime;
    public static long interval = 1000;

    public static boolean isThrottled() {
        long currentTime = System.currentTimeMillis();
        // Example with interval 1000: clicks at 0, 600 and 1100 ms return false, true and false.
        // Only accepted clicks move lastClickTime.
        if (currentTime - lastClickTime < interval) {
            return true;
        } else {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
    }

    public static void setInterval(long millis) {
        interval = millis;
    }
}
