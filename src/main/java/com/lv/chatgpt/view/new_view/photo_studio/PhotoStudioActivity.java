/*
 * Shows photo-studio style cards in a horizontal carousel and tracks which style is chosen for
 * generation. initData looks up the views and the FaceSwapViewModel. initView then wires the
 * carousel and asks the model for studios, so initData must run first. When studios arrive they
 * are cached, shown in the carousel and counted by the page indicator. selectedStyle then takes
 * the style of the first card of the centered studio, and the generate button passes that style to
 * PhotoStudioSelectActivity, or shows a toast while none is set.
 */
package com.lv.chatgpt.view.new_view.photo_studio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ListBaseBean;
import com.lv.chatgpt.bean.PhotoStudioBean;
import com.lv.chatgpt.bean.TravelWorldBean;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import app.data.CacheManager;
import com.yarolegovich.discretescrollview.DiscreteScrollView.OnItemChangedListener;
import app.support.PageIndicator;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import app.viewmodel.FaceSwapViewModel;

import app.adapter.PhotoStudioAdapter;

import app.callback2.ListDataCallback;

import java.util.List;

public class PhotoStudioActivity extends BaseActivity {

    public DiscreteScrollView cardScrollView;
    public LinearLayout generateButton;
    public ImageView backButton;
    public ImageView historyButton;
    public ConstraintLayout toolbar;
    public LinearLayout placeholderLayout;

    public PageIndicator paginator;

    public PhotoStudioAdapter adapter;

    public FaceSwapViewModel model;

    /**
     * Starts empty and is only ever assigned non-null styles, so onGenerateClick can call isEmpty
     * without a null check; empty means no style was found yet.
     */
    public String selectedStyle = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_studio;
    }


    @Override
    public void initView() {
        super.initView();
        historyButton.setOnClickListener(this::onHistoryClick);
        adapter = new PhotoStudioAdapter();
        cardScrollView.setAdapter(adapter);
        cardScrollView.setOrientation(DSVOrientation.HORIZONTAL);
        // Lays out up to 500 items beyond the visible ones, so neighboring cards are built before
        // they are scrolled into view.
        cardScrollView.setOffscreenItems(500);
        // Cards away from the center are drawn at down to 95% of their size.
        cardScrollView.setItemTransformer(
                new ScaleTransformer.Builder()
                .setMinScale(0.95f)
                .build()
        );

        model.fetchPhotoStudios(new ListDataCallback<ListBaseBean<PhotoStudioBean>>(){

            @Override
            public void onSuccess(Boolean isRefresh, ListBaseBean<PhotoStudioBean> result) {
                // The cache is overwritten when rows came back, or when nothing is cached yet; an
                // empty result therefore leaves an earlier non-empty cache untouched.
                if (!result.getRows().isEmpty() || CacheManager.getInstance().cardStacksByName.isEmpty()) {
                    CacheManager.getInstance().cacheCardStacks((result.getRows()));
                }
                adapter.setList(result.getRows());
                // The indicator is sized to the number of studios, with position 0 marked current.
                paginator.drawIndicator(PhotoStudioActivity.this, result.getRows().size(), 0,placeholderLayout);
                // The default selection is the style of the first card of the first studio, so
                // Generate works without scrolling; if any level is empty or the style is null,
                // selectedStyle keeps its current value.
                if(!result.getRows().isEmpty()){
                    if (!result.getRows().get(0).getCardStackBeanList().isEmpty()){
                        List<TravelWorldBean> list = result.getRows().get(0).getCardStackBeanList();
                        if(!list.isEmpty()){
                            if(list.get(0).getStyle() != null){
                                selectedStyle = list.get(0).getStyle();
                            }
                        }
                    }
                }
                // Registered only after data arrives so it can read result; those rows are the
                // same list handed to the adapter above.
                cardScrollView.addOnItemChangedListener(new OnItemChangedListener<RecyclerView.ViewHolder>() {
                    @Override
                    public void onCurrentItemChanged(RecyclerView.ViewHolder currentItemHolder, int currentPosition) {
                        paginator.drawIndicator(PhotoStudioActivity.this, result.getRows().size(), currentPosition,placeholderLayout);
                        // Guards currentPosition against the adapter size: with 3 studios,
                        // positions 0 to 2 pass and 3 would be skipped.
                        if(!adapter.getData().isEmpty()
                                &&adapter.getData().size() - 1 >= currentPosition){
                            List<TravelWorldBean> list = result.getRows().get(currentPosition).getCardStackBeanList();
                            // A studio whose first card has no style leaves the previous selection
                            // in place rather than clearing it.
                            if(!list.isEmpty() && list.get(0).getStyle() != null){
                                selectedStyle = list.get(0).getStyle();
                            }
                        }


                    }
                });
            }

            // Failure is ignored: the carousel stays empty and selectedStyle stays empty, so
            // Generate only shows the toast.
            @Override
            public void onFailed(Boolean isRefresh, Throwable error) {

            }

        });
        generateButton.setOnClickListener(this::onGenerateClick);
        // The success callback draws with paginator, so it relies on this assignment being made
        // before results are delivered.
        paginator = new PageIndicator();

    }



    @Override
    public void initData() {
        super.initData();
        this.model = new ViewModelProvider(this).get(FaceSwapViewModel.class);
        placeholderLayout = findViewById(R.id.placeholder_layout);
        backButton = findViewById(R.id.back_button);
        toolbar = findViewById(R.id.toolbar);

        backButton.setOnClickListener(this::onBackClick);
        // Pushes the toolbar below the status bar by adding its height as top margin.
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar);

        historyButton = findViewById(R.id.history_button);
        cardScrollView = findViewById(R.id.recycler_view);
        generateButton = findViewById(R.id.generate_button);


    }

    private void onHistoryClick(View view) {
        PhotoStudioHistoryActivity.start(this);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onGenerateClick(View view) {
            if (!selectedStyle.isEmpty()) {
                PhotoStudioSelectActivity.start(this, selectedStyle);
            } else {
                ToastUtils.showShort(getString(R.string.select_style));
            }
    }
}
