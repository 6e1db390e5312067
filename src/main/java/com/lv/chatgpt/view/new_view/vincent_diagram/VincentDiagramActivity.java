/*
 * Shows the template image grid on its own screen and hands a tapped template to
 * VentureGeneratingActivity. initData creates the ViewModel, refresh layout and adapter, and
 * initView then starts loading, so initView needs initData to have run first. The first page
 * replaces the grid, later pages are appended, and a failed first page falls back to
 * TemplateRepository's rows.
 */
package com.lv.chatgpt.view.new_view.vincent_diagram;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ListBaseBean;
import com.lv.chatgpt.bean.RowsBean;

import app.adapter.ImageCardAdapter2;
import app.callback2.ListDataCallback;
import app.data.TemplateRepository;
import app.support.AdGateUtil;
import app.support.SpaceItemDecoration;
import app.viewmodel.ImageToImageViewModel;

public class VincentDiagramActivity extends BaseActivity {

    public RecyclerView recyclerView;


    public ImageCardAdapter2 adapter;

    public ImageToImageViewModel viewModel;
    public TwinklingRefreshLayout refreshLayout;

    public ImageView backButton;


    @Override
    public void initView() {
        super.initView();
        // Rows are requested from TemplateRepository before paging so onFailed has them to fall
        // back on.
        TemplateRepository.getInstance().loadRows(this, false);
        viewModel.loadList(true, "VINCENT_DIAGRAM", refreshLayout, new ListDataCallback<ListBaseBean<RowsBean>>() {
            @Override
            public void onFailed(Boolean isRefresh, Throwable e) {
                // A failure with isRefresh false leaves the pages already loaded in place.
                if (isRefresh) {
                    adapter.setList(TemplateRepository.getInstance().rowsList);
                }
            }

            @Override
            public void onSuccess(Boolean isRefresh, ListBaseBean<RowsBean> data) {
                if (isRefresh) {
                    adapter.setList(data.getRows());
                } else {
                    adapter.addData(data.getRows());
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        viewModel = new ViewModelProvider(this).get(ImageToImageViewModel.class);
        backButton = findViewById(R.id.iv_refresh);
        BarUtils.addMarginTopEqualStatusBarHeight(backButton);
        backButton.setOnClickListener(this::onBackClick);

        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Unlike the text-to-image screen, nested scrolling is enabled here.
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setAutoLoadMore(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(new SpaceItemDecoration(AdGateUtil.dp2px(4.0f)));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageCardAdapter2();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both back paths pass 0 and 0 to overridePendingTransition, so the screen closes without
        // a transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * No size is passed, so the next screen uses its 512 by 512 default.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
        VentureGeneratingActivity.start(this, (RowsBean) adapter.getData().get(pos));
    }


    private void onBackClick(View v) {
        finish();
        overridePendingTransition(0, 0);
    }


    @Override
    public int getLayoutId() {
        return R.layout.new_layout_vincent_diagram;
    }


}
