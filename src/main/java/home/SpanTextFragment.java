/*
 * Fragment that shows one text view built with SpanUtils from a string, an inline drawable and a
 * second string, separated by spaces. The text is built in bindViews, right after the view is
 * looked up, so it appears as soon as the layout is bound.
 */
package home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;

import app.ui.base.BaseFragment;

public class SpanTextFragment extends BaseFragment {

    public TextView spanText;

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        spanText = view.findViewById(2131429144);
        // create() applies the built spans to spanText. Without it, the appended parts are never
        // shown.
        SpanUtils.with(spanText)
                .append(getString(2131952314)).append(" ")
                .appendImage(2131231589).append(" ")
                .append(getString(2131952315)).create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public int getLayoutId() {
        return 2131624202;
    }


    @Override
    public void initData() {
        super.initData();
    }
}
