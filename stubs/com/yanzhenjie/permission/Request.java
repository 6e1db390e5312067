// Stand-in for AndPermission 1.x (com.yanzhenjie:permission), which cannot be used with androidx (the served build needs the old support library).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One runtime permission request, built with chained setters and run by start(). Permissions
 * already granted are not asked again; the rest are asked by a headless fragment, whose result
 * goes to the PermissionListener.
 */
public class Request {

    public final Activity activity;
    public int requestCode;
    public String[] permissions = new String[0];
    public PermissionListener listener;
    public RationaleListener rationaleListener;

    Request(Activity activity) {
        this.activity = activity;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Request callback(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public Request rationale(RationaleListener rationaleListener) {
        this.rationaleListener = rationaleListener;
        return this;
    }

    public void start() {
        // Before API 23 permissions are granted at install time.
        if (Build.VERSION.SDK_INT < 23) {
            deliver(new ArrayList<>());
            return;
        }
        List<String> denied = denied();
        if (denied.isEmpty()) {
            deliver(denied);
            return;
        }
        boolean showRationale = false;
        for (String permission : denied) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (showRationale && rationaleListener != null) {
            rationaleListener.showRequestPermissionRationale(requestCode, new Rationale() {
                @Override
                public void cancel() {
                    deliver(denied);
                }

                @Override
                public void resume() {
                    ask(denied);
                }
            });
        } else {
            ask(denied);
        }
    }

    public List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public void ask(List<String> denied) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.request = this;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.TAG).commitNow();
        fragment.requestPermissions(denied.toArray(new String[0]), requestCode);
    }

    public void deliver(List<String> denied) {
        if (listener == null) return;
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, Arrays.asList(permissions));
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    /**
     * Invisible fragment that asks and removes itself once the answer came. One recreated by the
     * system has lost its request and only removes itself.
     */
    public static class PermissionFragment extends Fragment {
        static final String TAG = "AndPermissionRequest";

        Request request;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) {
                request.deliver(request.denied());
            }
        }
    }
}
