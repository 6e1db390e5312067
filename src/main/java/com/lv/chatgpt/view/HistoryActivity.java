/*
 * Lists saved sessions in a pull-to-refresh list, loading them through SceneViewModel backed by a
 * new SceneDao. Pull-down resets the size to 10 and pull-up raises pageSize by 10. Every load asks
 * for the first pageSize sessions as one list, which replaces the adapter contents instead of
 * being appended. Each finished load, successful or failed, ends both the refresh and load-more
 * animations.
 */
package com.lv.chatgpt.view;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.LogUtil;
import app.vm.SceneViewModel;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;

import history.HistoryAdapter;

import app.vm.SceneDao;

import java.util.List;

public class HistoryActivity extends BaseActivity {
    public TwinklingRefreshLayout refreshLayout;
    public ImageView backButton;
    public ImageView emptyView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public HistoryAdapter adapter;

    public SceneViewModel viewModel;

    /**
     * page only feeds the log; the amount fetched comes from pageSize alone. For example, one
     * refresh then two load-mores leave page 2 and pageSize 30, so the last request loads 30
     * sessions.
     */
    public final RefreshListenerAdapter refreshListener = new RefreshListenerAdapter() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            // 下拉刷新
            page = 0;
            pageSize = 10;
            loadData();
            LogUtil.log("onRefresh", "onRefresh ==> " + (page));
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            // 上拉加载更多
            page++;
            pageSize = pageSize + 10;
            loadData();
            LogUtil.log("onRefresh", "onLoadMore ==> " + (page));
        }
    };
    //从第0页开始
    public int page = 0;
    //最大条数
    public long pageSize = 10;

    @Override
    public void initView() {
        backButton.setOnClickListener(this::onBackClick);
        refreshLayout.startRefresh();
        //设置监听
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void initData() {
        // The view model gets its SceneDao here, before any loadData call, since every load goes
        // through it.
        viewModel = new ViewModelProvider(this).get(SceneViewModel.class);
        viewModel.setSceneDao(new SceneDao());

        refreshLayout = findViewById(R.id.refresh_layout);
        backButton = findViewById(R.id.h_back_bt);
        emptyView = findViewById(R.id.h_empty_view);
        recyclerView = findViewById(R.id.h_recycler_view);

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void loadData() {
        try {
            // Installs showList as the callback and then requests pageSize sessions. If either
            // call throws, the animations are stopped here because showList will not run.
            viewModel.setListener(this::showList).loadSessionList(pageSize);
        } catch (Throwable ignored) {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }
    }

    private void showList(List list) {
        // An empty result only shows the empty view; the adapter keeps whatever list it already
        // held.
        if (list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.setNewInstance(list);
        }
        //加载完之后调用
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }
}
