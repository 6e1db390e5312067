// Stand-in for AndPermission 1.x (com.yanzhenjie:permission), which cannot be used with androidx (the served build needs the old support library).
package com.yanzhenjie.permission;

import java.util.List;

/**
 * Result of a Request: onSucceed with all permissions when every one is granted, otherwise
 * onFailed with those still denied.
 */
public interface PermissionListener {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
