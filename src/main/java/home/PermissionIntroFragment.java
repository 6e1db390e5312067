package home;

import android.view.View;
import android.widget.TextView;

import com.lv.chatgpt.R;

import app.support.InputMethodSettings;
import app.ui.base.BaseFragment;

/**
 * First page of the permission tutorial: the app's keyboard has to be turned on in the system's
 * input method settings, which the button opens.
 */
public class PermissionIntroFragment extends BaseFragment {
    public TextView actionView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_page;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        TextView titleView = view.findViewById(R.id.tv_permission_title);
        titleView.setText(R.string.permission_intro_title);
        actionView = view.findViewById(R.id.tv_permission_action);
        actionView.setOnClickListener(this::openSettings);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the settings shows whether the keyboard is on now.
        boolean enabled = InputMethodSettings.isInputMethodEnabled(requireContext());
        actionView.setEnabled(!enabled);
        if (enabled) {
            actionView.setText(R.string.permission_granted);
        }
    }

    private void openSettings(View view) {
        InputMethodSettings.openInputMethodSettings(requireContext());
    }
}
