/*
 * Fragment that only inflates the layout returned by getLayoutId. Each lifecycle override just
 * defers to BaseFragment.
 */
package home;

import android.os.Bundle;
import android.view.View;

import app.ui.base.BaseFragment;

public class StaticPageFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public int getLayoutId() {
        return 2131624203;
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
    }
}
