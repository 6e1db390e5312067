/*
 * Static hooks that accept a PermissionHelper callback but never call onGranted or onDenied on it.
 */
package app.support;

public final class PermissionCallbackUtil {

    public static void notifyGranted(app.support.PermissionHelper.PermissionCallback callback) {
        // Intentionally does nothing.
    }

    public static void notifyDenied(app.support.PermissionHelper.PermissionCallback callback) {
        // Intentionally does nothing.
    }
}
