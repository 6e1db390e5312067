package home;

import android.Manifest;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.lv.chatgpt.R;

import app.ui.base.BaseFragment;

/**
 * Permission tutorial page for notifications (the daily reminders and purchase notices). From
 * Android 13 they are a runtime permission; before that the button opens the app's settings,
 * where notifications can be turned back on.
 */
public class PermissionNotificationFragment extends BaseFragment {
    public TextView actionView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_page;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        TextView titleView = view.findViewById(R.id.tv_permission_title);
        titleView.setText(R.string.permission_notification_title);
        actionView = view.findViewById(R.id.tv_permission_action);
        actionView.setOnClickListener(this::requestPermission);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateState();
    }

    private void requestPermission(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.permission(Manifest.permission.POST_NOTIFICATIONS).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    updateState();
                }

                @Override
                public void onDenied() {
                    // The button stays, so the user can ask again.
                }
            }).request();
        } else {
            PermissionUtils.launchAppDetailsSettings();
        }
    }

    public final void updateState() {
        boolean enabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled();
        actionView.setEnabled(!enabled);
        if (enabled) {
            actionView.setText(R.string.permission_granted);
        }
    }
}
