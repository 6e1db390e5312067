/*
 * Lists stored QuAn records newest first, ten per page, with pull-to-refresh and pull-up
 * load-more. onCreate binds the views and calls setupRefresh, which registers refreshCallbacks. A
 * refresh resets currentPage to 0 and reloads, while a load-more advances currentPage unless
 * noMoreData is set. Both go through loadPage, whose async result goes to bindRecords to replace
 * or extend records before the adapter receives it. currentPage and noMoreData are the shared
 * paging state these steps read and update.
 */
package com.lv.chatgpt.view.old;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.LogUtil;
import app.support.StatusBarUtil;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.QuAn;

import app.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class OldHistoryActivity extends FragmentActivity {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public HistoryAdapter adapter;
    public TwinklingRefreshLayout refreshLayout;
    public ImageView backButton;
    public ImageView emptyView;
    public List<QuAn> records = new ArrayList<>();
    /**
     * Zero-based page index; loadPage reads rows from offset 10 * currentPage.
     */
    public int currentPage = 0;
    /**
     * Set when a later page comes back with other than 10 rows; only onRefresh clears it.
     */
    public boolean noMoreData = false;

    // 视图初始准备，绑定控件到变量，设置列表的布局管理器和适配器
    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.img_back_activity_history);
        emptyView = (ImageView) findViewById(R.id.img_empty_view_activity_history);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout_activity_history);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_activity_history);
        // 垂直方向，false不反转布局
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // 设置点击子项的点击事件
        adapter = new HistoryAdapter(an -> {
            onItemClick(an);
        });
        recyclerView.setAdapter(adapter);
    }

    // 根据当前页码和页面大小从数据库加载数据
    public void loadPage() {
        // The query runs asynchronously and its listener ends both the refresh and the load-more
        // indicator, whichever gesture started it; for currentPage 2 it asks for up to 10 rows
        // from offset 20.
        try {
            // 从 QuAn 表中检索数据
            LitePal.order("dateTime desc")
                    .limit(10)
                    .offset(10 * currentPage)
                    .findAsync(QuAn.class)
                    .listen(list -> {
                        bindRecords(list);
                        // 刷新布局组件，用于控制布局的刷新和加载状态
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                    });
        } catch (Throwable t) {
            // Both indicators are ended if building the query throws, so neither gesture stays in
            // progress.
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }
    }

    // 将加载的数据绑定到 RecyclerView
    public final void bindRecords(List<QuAn> list) {
        if (list != null) {
            // Page 0 replaces records with the returned list itself, so later pages are added into
            // that same list object; a short first page does not set noMoreData, so one more
            // load-more is still tried.
            if (currentPage == 0) {
                records = list;
            } else {
                // 如果记录列表为空，则进行初始化
                if (records == null) {
                    records = new ArrayList<>();
                }
                // 如果加载的数据量小于页面大小，则表示已经加载了所有的数据
                if (list.size() != 10) {
                    noMoreData = true;
                }
                records.addAll(list);
            }
            // The empty image follows the whole list built up so far, not just the latest page.
            emptyView.setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
            // 将记录交给适配器显示
            if (adapter != null) {
                adapter.setItems(records);
            }
        }
    }

    // 创建刷新回调，决定控制下拉刷新和上拉加载时布局的刷新行为的方法
    public RefreshListenerAdapter refreshCallbacks = new RefreshListenerAdapter() {
        // 下拉刷新
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            currentPage = 0;
            noMoreData = false;
            loadPage();
            LogUtil.info("onRefresh", "currentPage ==> " + currentPage);
        }

        // 刷新结束
        @Override
        public void onFinishRefresh() {
            super.onFinishRefresh();
        }


        // 上拉加载更多
        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            if (!noMoreData) {
                currentPage++;
                loadPage();
            } else {
                // Nothing is queried once noMoreData is set, but the indicator still has to be
                // closed here.
                refreshLayout.finishLoadmore();
            }
            LogUtil.info("onLoadMore", "currentPage ==> " + currentPage);
        }

        // 加载更多结束
        @Override
        public void onFinishLoadMore() {
            super.onFinishLoadMore();
        }


        // 下拉时
        @Override
        public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
            super.onPullingDown(refreshLayout, fraction);
            LogUtil.info("onRelease", "fraction ==> " + fraction);
        }

        // 上拉时
        @Override
        public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
            super.onPullingUp(refreshLayout, fraction);
            LogUtil.info("onRelease", "fraction ==> " + fraction);
        }
    };

    // 设置了刷新回调，并为返回按钮设置了点击监听器
    public final void setupRefresh() {
        // 设置刷新回调接口
        refreshLayout.startRefresh();
        refreshLayout.setOnRefreshListener(refreshCallbacks);
        // 返回按钮
        backButton.setOnClickListener((view -> {
            onBackClick(view);
        }));
        // Binding an empty list at page 0 starts the screen with no rows and the empty image
        // showing until data arrives.
        bindRecords(new ArrayList<QuAn>());
    }

    // 返回键监听
    private void onBackClick(View view) {
        finish();
    }

    // 选择某个记录
    public final void onItemClick(QuAn an) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.makeStatusBarTransparent(getWindow());
        setContentView(R.layout.old_activity_history);
        initViews();
        setupRefresh();
    }
}
