/*
 * A single feature switch, hard-wired on, with no state or configuration behind it.
 */
package app.support;

public class FeatureSwitchUtil {

    /**
     * Always returns true.
     */
    public static boolean isEnabled() {
        return true;
    }
}
