/*
 * Lists past photo-studio generations in a two-column grid and reopens one for viewing. The
 * TravelRepository gets its TravelDao in initData before initView queries it. initView loads the
 * history groups, then for each group loads its cards in a nested call and adds the group to the
 * adapter once those cards arrive. Tapping a group, or one of its child views, converts that
 * group's stored entities into TravelWorldBean objects and hands them as JSON to
 * PhotoStudioGenerateActivity.
 */
package com.lv.chatgpt.view.new_view.photo_studio;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.PhotoStudioHistoryBean;
import com.lv.chatgpt.bean.TravelWorldBean;

import app.adapter.PhotoStudioHistoryAdapter;

import app.support.GridSpacingDecoration;

import app.callback2.OutcomeCallback;

import app.travel.TravelDao;

import java.util.ArrayList;
import java.util.List;

import app.travel.TravelWorldEntity;
import app.travel.TravelWorldHistoryEntity;

import app.vm.TravelRepository;

public class PhotoStudioHistoryActivity extends BaseActivity {

    public RecyclerView historyRecycler;
    public PhotoStudioHistoryAdapter historyAdapter;
    public ImageView backButton;
    public ConstraintLayout toolbar;

    public TextView emptyView;

    public TravelRepository historyViewModel;

    /**
     * Needs only a Context; no extras are put on the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PhotoStudioHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_studio_history;
    }

    @Override
    public void initView() {
        super.initView();
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        historyRecycler.setLayoutManager(manager);
        historyRecycler.addItemDecoration(new GridSpacingDecoration(this, SizeUtils.dp2px(8.0F), SizeUtils.dp2px(8.0F), 0));
        historyAdapter = new PhotoStudioHistoryAdapter();
        historyRecycler.setAdapter(historyAdapter);

        historyViewModel.getSceneRoles(1000L, new OutcomeCallback<List<TravelWorldHistoryEntity>>() {
            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onResult(List<TravelWorldHistoryEntity> result) {
                // The empty view follows the group count alone, so a non-empty group list hides it
                // even if every card query later fails and nothing is shown.
                if(result.isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
                // Shared by all inner callbacks: groups enter in the order their card queries
                // finish, which can differ from the order of result, and adapter positions follow
                // this list.
                List<PhotoStudioHistoryBean> list = new ArrayList<>();
                for(int i = 0;i < result.size();i++){
                    // A fresh bean per iteration is captured by its own callback, so each group is
                    // filled and added independently.
                    PhotoStudioHistoryBean bean = new PhotoStudioHistoryBean();
                    bean.setTitle(result.get(i).getStyle());
                    // each group's cards arrive asynchronously; the list is re-set as each one is added
                    historyViewModel.getSceneDialogs(result.get(i).getId(), 100L, new OutcomeCallback<List<TravelWorldEntity>>() {
                        @Override
                        public void onError(Throwable error) {

                        }

                        @Override
                        public void onResult(List<TravelWorldEntity> results) {
                            bean.setCardStackBeanList(results);
                            // A group whose card query fails is never added, since onError does
                            // nothing.
                            list.add(bean);
                            historyAdapter.setList(list);
                            Log.e("适配器数据(内层)", String.valueOf(results));
                        }
                    });

                }

            }

        });

        // A tap on the item and a click on a child view both open the same group.
        historyAdapter.setOnHistoryClickListener(this::openGenerate);
        historyAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    public void initData() {
        super.initData();
        this.historyViewModel = new ViewModelProvider(this).get(TravelRepository.class);
        // The DAO must be set here, before initView issues its queries through the repository.
        historyViewModel.setDao(new TravelDao());
        historyRecycler = findViewById(R.id.recycler_view);
        backButton = findViewById(R.id.back_button);
        toolbar = findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.empty_view);
        backButton.setOnClickListener(this::onBackClick);
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar);


    }

    public final void openGenerate(int position) {
        // position indexes the adapter's current data, which is in the order groups were added,
        // not the order of the history query.
        List<TravelWorldEntity> cardStackBeanList = historyAdapter.getData().get(position).getCardStackBeanList();
        List<TravelWorldBean> list = new ArrayList<>();
        for (int i = 0; i < cardStackBeanList.size(); i++) {
            // Copies id, style, template name and image URL from each stored entity; the last
            // argument is true for every card built here.
            TravelWorldBean bean = new TravelWorldBean(
                    cardStackBeanList.get(i).getId(),
                    cardStackBeanList.get(i).getStyle(),
                    cardStackBeanList.get(i).getTemplateName(),
                    cardStackBeanList.get(i).getImgUrl(),
                    true
            );
            list.add(bean);
        }
        // An empty group yields an empty JSON array, so the next screen still receives a valid
        // list.
        PhotoStudioGenerateActivity.startHistory(this, GsonUtils.toJson(list));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        openGenerate(position);
    }
}
