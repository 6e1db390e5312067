// Stand-in for AndPermission 1.x (com.yanzhenjie:permission), which cannot be used with androidx (the served build needs the old support library).
package com.yanzhenjie.permission;

/**
 * Called instead of asking when the system says a rationale should be shown (the user denied
 * before); the request waits for the Rationale to be resumed or cancelled.
 */
public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
