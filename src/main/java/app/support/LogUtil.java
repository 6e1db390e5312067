package app.support;

/**
 * Both methods are empty, so calls record nothing.
 */
public class LogUtil {

    public static void logUserAction(String eventName, String eventParams) {
    }

    public static void logEvent(String methodName, String methodParams) {
    }
}
