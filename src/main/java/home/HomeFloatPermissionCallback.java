/*
 * Callback that ChatHomeFragment.requestFloatPermission passes to requestDrawOverlays. It holds
 * the fragment, and its grant and deny handlers are empty.
 */
package home;

import com.blankj.utilcode.util.PermissionUtils;

public class HomeFloatPermissionCallback implements PermissionUtils.SimpleCallback {

    public final ChatHomeFragment fragment;

    public HomeFloatPermissionCallback(ChatHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied() {
    }
}
