/*
 * Shows face-swap templates in a staggered grid, plus a model list and a two-column grid of that
 * model's types, and opens CommitReplacementActivity with a tapped template, a tapped type, or
 * nothing when the overlay is tapped. initData finds the views, gets the ImageToImageViewModel and
 * calls setupLists. initView then builds the template grid and starts the template load, so it
 * relies on fields that initData assigned. Models are copied from the StyleOptions singleton into
 * models, and the chosen model's types are copied into selectedTypes, which feeds the type grid.
 * onResume reloads both lists.
 */
package com.lv.chatgpt.view.new_view.faces_wap_template;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.FacesWapTemplateBean;
import com.lv.chatgpt.bean.ListBaseBean;
import com.lv.chatgpt.bean.SM;
import com.lv.chatgpt.bean.SMT;
import com.anythink.sdk.view.MyTransableImageView;
import com.lv.chatgpt.widget.flow.FlowLayoutManager;

import app.gen.StyleOptions;

import app.adapter.ModelAdapter;
import app.adapter.TemplateAdapter;
import app.adapter.TypeAdapter;

import app.support.DensityUtil;
import app.support.LogUtil;
import app.support.SpaceItemDecoration;

import app.callback2.ListDataCallback;

import java.util.ArrayList;

import app.viewmodel.ImageToImageViewModel;

import app.data.TemplateRepository;

/**
 * 换脸模版
 */
public class SwapActivity extends BaseActivity {
    public RecyclerView faceRecyclerView;
    public TemplateAdapter templateAdapter;
    public TwinklingRefreshLayout refreshLayout;
    public ImageToImageViewModel viewModel;
    public MyTransableImageView backImageView;
    public ConstraintLayout overlayLayout;
    /**
     * Local copy of StyleOptions' model list; this list object is what modelAdapter is given.
     */
    public ArrayList<SM> models = new ArrayList<>();
    /**
     * Types of the model currently shown; it keeps its old contents when a model without types
     * comes in.
     */
    public ArrayList<SMT> selectedTypes = new ArrayList<>();

    public TypeAdapter typeAdapter;
    public RecyclerView typeRecyclerView;
    public ModelAdapter modelAdapter;
    public RecyclerView flowRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_swap;
    }


    @Override
    public void initView() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        faceRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(4f)));

        faceRecyclerView.setLayoutManager(layoutManager);
        templateAdapter = new TemplateAdapter();
        faceRecyclerView.setAdapter(templateAdapter);

        templateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                FacesWapTemplateBean templateBean = (FacesWapTemplateBean) adapter.getItem(position);
                startCommitWithTemplate(templateBean);
            }
        });
        // Starts a refreshing load of the "FACES_WAP_TEMPLATE" category; the refresh flag passed
        // back to the callback tells a first page from a load-more page.
        viewModel.loadTemplates(true, "FACES_WAP_TEMPLATE", refreshLayout, new ListDataCallback<ListBaseBean<FacesWapTemplateBean>>() {
            @Override
            public void onSuccess(Boolean refresh, ListBaseBean<FacesWapTemplateBean> data) {
                // A refresh replaces the grid's list; otherwise the new page's rows are appended.
                if (refresh) {
                    templateAdapter.setList(data.getRows());
                } else {
                    templateAdapter.addData(data.getRows());
                }
            }

            @Override
            public void onFailed(Boolean refresh, Throwable error) {
                // A failed refresh falls back to the templates from TemplateRepository; a failed
                // load-more leaves the grid as it is.
                if (refresh) {
                    templateAdapter.setList(TemplateRepository.getInstance().getFacesWapTemplates());
                }
            }
        });

    }

    @Override
    public void initData() {
        viewModel = new ViewModelProvider(this).get(ImageToImageViewModel.class);
        backImageView = (MyTransableImageView) findViewById(R.id.image_back);

        faceRecyclerView = (RecyclerView) findViewById(R.id.face_recycler_view);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setAutoLoadMore(true);
        overlayLayout = (ConstraintLayout) findViewById(R.id.view_overlay);

        backImageView.setOnClickListener(view -> onBackClick(view));
        overlayLayout.setOnClickListener(view -> onOverlayClick(view));
        setupLists();


    }

    public final void startCommitWithTemplate(FacesWapTemplateBean faceswapChoiceStyle) {
        LogUtil.log("传递参数:", String.valueOf(faceswapChoiceStyle));
        Intent callCommitIntent = new Intent(this, CommitReplacementActivity.class);
        // True only when no template is passed, as from the overlay tap; the template, possibly
        // null, goes under the second key.
        callCommitIntent.putExtra("custom_swap_model", faceswapChoiceStyle == null);
        callCommitIntent.putExtra("custom_swap_model_type", faceswapChoiceStyle);
        startActivity(callCommitIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadModels(true);
        showTypes(null);
    }

    private void onModelSelected(SM model) {
        // Empty models or models without types are ignored, so the type grid keeps what it showed.
        if (ObjectUtils.isEmpty(model) || ObjectUtils.isEmpty(model.types)) {
            return;
        }
        showTypes(model);

    }

    private void onOverlayClick(View view) {
        // Taps count only while the overlay is visible.
        if (overlayLayout == null || overlayLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        startCommitWithTemplate(null);
    }


    private void onBackClick(View view) {
        finish();
    }


    public final void startCommitWithType(SMT type) {
        LogUtil.log("传递参数:", String.valueOf(type));
        Intent callCommitIntent = new Intent(this, CommitReplacementActivity.class);
        // A type is no template, so only the custom flag goes along; the commit screen reads the
        // other extra as a template.
        callCommitIntent.putExtra("custom_swap_model", type == null);
        startActivity(callCommitIntent);

    }

    public void loadModels(boolean reload) {
        // StyleOptions is asked to load when a reload is requested or its list is null or empty,
        // so a plain call reuses the cached models.
        if (reload || StyleOptions.getInstance().smList == null || StyleOptions.getInstance().smList.isEmpty()) {
            StyleOptions.getInstance().loadSmList(this, reload);
        }
        if (models == null) {
            models = new ArrayList<>();
        }
        // A reload empties the local list so the next step refills it; without a reload, existing
        // entries stay and only an empty list is filled.
        if (reload == true) {
            models.clear();
        }
        if (models.isEmpty()) {
            models.addAll(StyleOptions.getInstance().smList);

        }
        // modelAdapter is null until setupLists creates it, so an earlier call only fills models.
        if (modelAdapter != null) {
            modelAdapter.setItems(models);
        }
    }

    public final void showTypes(SM model) {
        // With no model given, the model at the adapter's selected position is used; for example,
        // selected position 2 shows the types of models.get(2).
        if (model == null) {
            if (modelAdapter != null) {
                int i = modelAdapter.getSelectedPosition();
                model = models.get(i);
            }
        }
        // A model with an empty type list leaves the previous selectedTypes in place instead of
        // clearing the grid.
        if (model != null && !model.types.isEmpty()) {
            selectedTypes.clear();
            selectedTypes.addAll(model.types);
        }
        if (typeAdapter != null) {
            typeAdapter.setItems(selectedTypes);
        }

    }

    public final void setupLists() {
        flowRecyclerView = (RecyclerView) findViewById(R.id.recycler_flow_items);
        typeRecyclerView = (RecyclerView) findViewById(R.id.recycler_items);

        GridLayoutManager itemLayoutManager = new GridLayoutManager(this, 2);

        typeRecyclerView.setLayoutManager(itemLayoutManager);

        // Each tapped type opens the commit screen through startCommitWithType.
        typeAdapter = new TypeAdapter(type -> startCommitWithType(type));
        typeRecyclerView.setAdapter(typeAdapter);

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);

        flowRecyclerView.setLayoutManager(flowLayoutManager);
        modelAdapter = new ModelAdapter();
        flowRecyclerView.setAdapter(modelAdapter);
        modelAdapter.setOnSelectListener(model -> onModelSelected(model));

        // Fills both lists as soon as their adapters exist; onResume repeats the same pair of
        // calls.
        loadModels(true);
        showTypes(null);

    }
}
