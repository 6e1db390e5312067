/*
 * Shows a two-column staggered grid of image-to-image templates, loaded page by page through
 * ImageToImageViewModel into an ImageToImageAdapter, and opens NewImg2ImgChooseActivity with the
 * tapped template. initData finds the views and creates the view model, and initView then builds
 * the grid and starts the load. initData must therefore have run before initView, or the fields
 * initView reads are still null. When a refresh fails, the grid falls back to TemplateRepository's
 * image-to-image list.
 */
package com.lv.chatgpt.view.new_view.image_to_image;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ImageToImageBean;
import com.lv.chatgpt.bean.ListBaseBean;

import app.adapter.ImageToImageAdapter;

import app.callback2.ListDataCallback;

import app.data.TemplateRepository;

import app.support.AdGateUtil;
import app.support.SpaceItemDecoration;

import app.viewmodel.ImageToImageViewModel;

/**
 * 新图生图页面
 */
public class NewImg2ImgActivity extends BaseActivity {
    public TwinklingRefreshLayout refreshLayout;
    public ImageView ivBack;
    public ImageToImageViewModel viewModel;
    public RecyclerView recyclerView;
    public ImageToImageAdapter adapter;


    /**
     * Sends the tapped ImageToImageBean under the key IMG_SHOW_STYLE, and NewImg2ImgChooseActivity
     * reads it back with getParcelableExtra under the same key, so the two strings must stay
     * identical.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(NewImg2ImgActivity.this, NewImg2ImgChooseActivity.class);
        intent.putExtra("IMG_SHOW_STYLE", (ImageToImageBean) adapter.getItem(position));
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_new_img2_img;
    }

    @Override
    public void initView() {
        super.initView();
        // Two columns laid out vertically, so items of unequal height pack into a staggered grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        // The 4dp gap is converted to pixels for the current screen density before it goes to the
        // decoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration(AdGateUtil.dp2px(4f)));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageToImageAdapter();
        recyclerView.setAdapter(adapter);

        // This repository's image-to-image list is what onFailed shows when a refresh fails.
        TemplateRepository.getInstance().loadRows(NewImg2ImgActivity.this, false);

        // The isOnRefresh flag on each callback decides whether the rows replace the shown list or
        // are appended as the next page.
        viewModel.loadList(true, "IMAGE_TO_IMAGE", refreshLayout, new ListDataCallback<ListBaseBean<ImageToImageBean>>() {


            @Override
            public void onFailed(Boolean isOnRefresh, Throwable throwable) {
                // A failed load-more leaves the rows already shown untouched; only a failed
                // refresh swaps in the repository list.
                if (isOnRefresh) {
                    adapter.setList(TemplateRepository.getInstance().getImageToImageList());
                }
            }

            @Override
            public void onSuccess(Boolean isOnRefresh, ListBaseBean<ImageToImageBean> listBaseBean) {
                if (isOnRefresh) {
                    adapter.setList(listBaseBean.getRows());
                } else {
                    adapter.addData(listBaseBean.getRows());
                }
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    @Override
    public void initData() {
        super.initData();
        // Scoped to this activity, so the same view model instance is returned across
        // configuration changes.
        viewModel = new ViewModelProvider(NewImg2ImgActivity.this).get(ImageToImageViewModel.class);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> onBackClick(view));

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setAutoLoadMore(true);

        recyclerView = findViewById(R.id.rv_list);
    }


    private void onBackClick(View view) {
        finish();
    }

}
