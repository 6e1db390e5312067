/*
 * Lists SM models in a flow layout and the selected model's SMT types in a two-column grid, next
 * to a custom-swap entry. Models come from the shared StyleOptions smList and are reloaded on each
 * onResume. Picking a model replaces the type list with its types, and tapping a type or the
 * custom entry opens SwapAct. The models and types lists are owned here and passed to adapters
 * that bindViews creates; loadModels and updateTypes null-check the adapters, so before bindViews
 * they only fill the lists.
 */
package com.lv.chatgpt.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SM;
import com.lv.chatgpt.bean.SMT;
import com.lv.chatgpt.widget.flow.FlowLayoutManager;

import app.adapter.ModelAdapter;
import app.adapter.TypeAdapter;
import app.gen.StyleOptions;
import app.ui.base.BaseFragment;

import java.util.ArrayList;

public class SwapFragm extends BaseFragment implements View.OnClickListener {
    public RecyclerView modelRecycler;

    public RecyclerView typeRecycler;
    public ArrayList<SM> models = new ArrayList<>();
    public ArrayList<SMT> types = new ArrayList<>();
    public ModelAdapter modelAdapter;
    public TypeAdapter typeAdapter;
    public ConstraintLayout customSwapLayout;
    public TextView customSwapTitle;
    public TextView customSwapHint;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_swap; // 直接返回 layout
    }

    @Override
    public void initData() {
        loadModels(true);
        updateTypes(null);
    }

    @Override
    public void bindViews(View root) {
        initModelList(root);
        initTypeList(root);
        initCustomView(root);
        bindCustomClick();
    }

    public final void bindCustomClick() {
        customSwapLayout.setOnClickListener(this);
    }

    public final void openCustomSwap(SMT type) {
        Intent intent = new Intent(this.requireActivity(), SwapAct.class);
        // "custom_swap_model" is true only for the custom entry, where type is null; a type tap
        // sends false along with the chosen type.
        intent.putExtra("custom_swap_model", type == null);
        intent.putExtra("custom_swap_model_type", type);
        startActivity(intent);
    }

    /**
     * With clean true, the StyleOptions list is reloaded and models is rebuilt from it. With clean
     * false, it reloads only when that list is null or empty and refills models only when models
     * is empty, so an existing list is kept.
     */
    public void loadModels(boolean clean) {
        if (clean || StyleOptions.getInstance().smList == null || StyleOptions.getInstance().smList.isEmpty()) {
            StyleOptions.getInstance().loadSmList(requireContext(), clean);
        }
        if (models == null) {
            models = new ArrayList<>();
        }
        if (clean) {
            models.clear();
        }
        if (models.isEmpty()) {
            models.addAll(StyleOptions.getInstance().smList);
        }
        if (modelAdapter != null) {
            modelAdapter.setItems(models);
        }
    }

    /**
     * With a null model, falls back to the model at the adapter's selected position. A model
     * without types leaves the previous types in place, and the adapter then receives the current
     * list.
     */
    public final void updateTypes(SM model) {
        if (model == null) {
            if (modelAdapter != null) {
                int easyAiTabPosition = modelAdapter.getSelectedPosition();
                model = models.get(easyAiTabPosition);
            }
        }
        if (model != null && !model.types.isEmpty()) {
            types.clear();
            types.addAll(model.types);
        }
        if (typeAdapter != null) {
            typeAdapter.setItems(types);
        }
    }

    public final void initModelList(View root) {
        modelRecycler = root.findViewById(R.id.recycle_model);
        FlowLayoutManager manager = new FlowLayoutManager();
        manager.setAutoMeasureEnabled(true);
        modelRecycler.setLayoutManager(manager);
        modelAdapter = new ModelAdapter();
        modelRecycler.setAdapter(modelAdapter);
        modelAdapter.setOnSelectListener(this::onModelSelected);
    }

    public final void initTypeList(View root) {
        typeRecycler = root.findViewById(R.id.recycle_type);
        // Two columns; tapping a type calls openCustomSwap with that type.
        GridLayoutManager typeRecyclerLayoutManager = new GridLayoutManager(this.requireActivity(), 2);
        typeRecycler.setLayoutManager(typeRecyclerLayoutManager);
        typeAdapter = new TypeAdapter(this::openCustomSwap);
        typeRecycler.setAdapter(typeAdapter);
    }

    /**
     * Ignores empty models and models without types, so a selection never empties the type grid.
     */
    private void onModelSelected(SM model) {
        if (!ObjectUtils.isEmpty(model)) {
            if (ObjectUtils.isEmpty(model.types)) {
                return;
            }
            updateTypes(model);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Acts only while the custom layout is visible, so a hidden entry cannot open SwapAct.
        if (id == R.id.custom_swap_layout
                && customSwapLayout != null && customSwapLayout.getVisibility() == View.VISIBLE) {
            openCustomSwap(null);
        }
    }

    // ================= 生命周期 =================

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the models from StyleOptions with clean set, then refreshes the
        // types for the current selection.
        loadModels(true);
        updateTypes(null);
    }

    public final void initCustomView(View root) {
        customSwapLayout = root.findViewById(R.id.custom_swap_layout);
        customSwapTitle = root.findViewById(R.id.tv_custom_swap_title);
        customSwapHint = root.findViewById(R.id.tv_custom_swap_hint);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
