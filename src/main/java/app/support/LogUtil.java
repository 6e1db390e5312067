package app.support;

/**
 * All methods are empty, so calls record nothing.
 */
public class LogUtil {

    public static void logUserAction(String eventName, String eventParams) {
    }

    public static void logEvent(String methodName, String methodParams) {
    }

    public static void log(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }
}
