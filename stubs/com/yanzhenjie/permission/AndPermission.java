// Stand-in for AndPermission 1.x (com.yanzhenjie:permission), which cannot be used with androidx (the served build needs the old support library).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * The members app.support.PermissionHelper uses: hasPermission checks each permission with the
 * runtime permission API, with(activity) builds a request run through that activity.
 */
public class AndPermission {

    /**
     * True when every permission of the list is granted.
     */
    public static boolean hasPermission(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The activity must be a FragmentActivity: the request is asked by a headless fragment added to
     * it, which receives the result.
     */
    public static Request with(Activity activity) {
        return new Request(activity);
    }
}
