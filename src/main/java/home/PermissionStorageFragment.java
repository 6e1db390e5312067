package home;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.lv.chatgpt.R;

import app.data.PermissionConstants;
import app.ui.base.BaseFragment;

/**
 * Permission tutorial page: asks for access to the photo album (used to pick and save images).
 */
public class PermissionStorageFragment extends BaseFragment {
    public TextView actionView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_page;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        TextView titleView = view.findViewById(R.id.tv_permission_title);
        titleView.setText(R.string.permission_storage_title);
        actionView = view.findViewById(R.id.tv_permission_action);
        actionView.setOnClickListener(this::requestPermission);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user may have changed the permission in the system settings meanwhile.
        updateState();
    }

    private void requestPermission(View view) {
        PermissionUtils.permission(PermissionConstants.PHOTO_ALL_PERMISSION).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                updateState();
            }

            @Override
            public void onDenied() {
                // The button stays, so the user can ask again.
            }
        }).request();
    }

    public final void updateState() {
        boolean granted = PermissionUtils.isGranted(PermissionConstants.PHOTO_ALL_PERMISSION);
        actionView.setEnabled(!granted);
        if (granted) {
            actionView.setText(R.string.permission_granted);
        }
    }
}
