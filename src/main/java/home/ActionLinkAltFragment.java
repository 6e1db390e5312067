/*
 * Fragment whose layout holds one tappable text view, and tapping it opens the system input method
 * settings through InputMethodSettings. The view is looked up and its listener attached in
 * bindViews, so clicks are handled only after binding. The call uses requireContext(), so it must
 * happen while the fragment is attached.
 */
package home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.support.InputMethodSettings;
import app.ui.base.BaseFragment;

public class ActionLinkAltFragment extends BaseFragment {

    public TextView linkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public int getLayoutId() {
        return 2131624201;
    }


    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        linkView = view.findViewById(2131427445);
        linkView.setOnClickListener((v) -> {
            onLinkClick(v);
        });
    }

    private void onLinkClick(View view) {
        InputMethodSettings.openInputMethodSettings(requireContext());
    }
}
