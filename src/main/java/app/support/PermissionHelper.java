/*
 * Wraps AndPermission to check and request runtime permissions only on the Android versions that
 * need them. The notification permission is requested from API 33, and storage permissions below
 * API 29. On other versions, and for a null or destroyed activity, the request methods return
 * without calling the callback. hasStoragePermission reports true from API 29. Both requests use
 * request code 1000.
 */
package app.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps each request outcome onto one PermissionCallback method: onSucceed to onGranted, onFailed to
 * onDenied. showRequestPermissionRationale resumes the request so the system dialog decides.
 */
public class PermissionHelper {

    /**
     * This class calls only onGranted and onDenied; onPermanentlyDenied is never called here.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
        void onPermanentlyDenied();
    }

    /**
     * A PermissionCallback for callers that treat a permanent denial like any other denial.
     */
    public interface Callback extends PermissionCallback {
        @Override
        default void onPermanentlyDenied() {
            onDenied();
        }
    }

    public boolean checkPermissions(Context context, List<String> permissions) {
        return AndPermission.hasPermission(context, permissions);
    }

    public void requestNotificationPermission(Activity activity, PermissionCallback callback) {
        if (activity != null && !activity.isDestroyed()) {
            // The reference is read back immediately while the activity is still strongly held, so
            // the request uses the activity checked above.
            WeakReference<Activity> ref = new WeakReference<>(activity);
            // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that the method
            // returns without calling any callback method.
            if (Build.VERSION.SDK_INT >= 33) {
                AndPermission.with(ref.get())
                        .requestCode(1000)
                        .permission(Manifest.permission.POST_NOTIFICATIONS)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> permissions) {
                                callback.onGranted();
                            }
                            @Override
                            public void onFailed(int requestCode, List<String> permissions) {
                                callback.onDenied();
                            }
                        })
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale executor) {
                                executor.resume();
                            }
                        })
                        .start();
            }
        }
    }

    /**
     * hasStoragePermission checks the same pair but builds its own list rather than using this
     * array.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public void requestStoragePermission(Activity activity, PermissionCallback callback) {
        if (activity != null && !activity.isDestroyed()) {
            WeakReference<Activity> ref = new WeakReference<>(activity);
            // From API 29 nothing is requested and no callback is called, which matches
            // hasStoragePermission returning true on those versions.
            if (Build.VERSION.SDK_INT < 29) {
                AndPermission.with(ref.get())
                        .requestCode(1000)
                        .permission(STORAGE_PERMISSIONS)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> permissions) {
                                callback.onGranted();
                            }
                            @Override
                            public void onFailed(int requestCode, List<String> permissions) {
                                callback.onDenied();
                            }
                        })
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale executor) {
                                executor.resume();
                            }
                        })
                        .start();
            }
        }
    }

    public boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT < 29) {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return AndPermission.hasPermission(context, permissions);
        }
        // From API 29 storage access is reported as held without asking the user.
        return true;
    }
}
