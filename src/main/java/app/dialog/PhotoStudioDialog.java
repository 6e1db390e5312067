/*
 * Shows a swipeable stack of style cards and opens the photo-studio screen for the style on top.
 * initViews gets a FaceSwapViewModel scoped to this fragment, sets up the card stack and requests
 * the studio lists. On success, the cards of every studio are gathered into cards, shuffled and
 * shown. The swipe listener keeps sceneStyle matched to the card that appeared and appends the
 * list again near the end. The start button reads sceneStyle and then closes the dialog.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.ListBaseBean;
import com.lv.chatgpt.bean.PhotoStudioBean;
import com.lv.chatgpt.bean.TravelWorldBean;
import com.lv.chatgpt.view.new_view.photo_studio.PhotoStudioSelectActivity;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.TravelWorldListAdapter;
import app.callback2.ListDataCallback;
import app.data.CacheManager;
import app.support.NoOpListener;
import app.viewmodel.FaceSwapViewModel;

import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.StackFrom;

public class PhotoStudioDialog extends DialogFragment {

    public FaceSwapViewModel viewModel;
    public CardStackView cardStackView;
    public TravelWorldListAdapter cardAdapter;
    /**
     * Holds the shuffled cards from the fetch. It is also the batch that is appended each time the
     * stack nears its end.
     */
    public List<TravelWorldBean> cards = new ArrayList<>();

    /**
     * This stays empty until a card appears, and onStartClick treats empty as no style chosen.
     */
    public String sceneStyle = "";

    public static PhotoStudioDialog newInstance() {
        PhotoStudioDialog dialog = new PhotoStudioDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Adds the fragment with no container. commitAllowingStateLoss lets this run even after
        // the activity has saved its state, though the add can then be lost when that state is
        // restored.
        fragmentTransaction.add(this, "");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        View view = inflater.inflate(R.layout.content_photo_studio, container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        viewModel = new ViewModelProvider(this).get(FaceSwapViewModel.class);

        ImageView cancel = view.findViewById(R.id.cancel);
        LinearLayout btnClick = view.findViewById(R.id.btnStartGenerating);
        // 添加关闭按钮的点击事件处理
        cancel.setOnClickListener(this::onCloseClick);

        cardStackView = view.findViewById(R.id.cardStackView);

        setupCardStack();

        btnClick.setOnClickListener(this::onStartClick);

        // On failure nothing happens: cards stays empty, no card appears, and the start button
        // only shows the empty-style toast. On success, the rows go to cacheCardStacks unless they
        // are empty while the cache already holds stacks.
        viewModel.fetchPhotoStudios(new ListDataCallback<ListBaseBean<PhotoStudioBean>>() {
            @Override
            public void onSuccess(Boolean code, ListBaseBean<PhotoStudioBean> cardStackBean) {
                //缓存数据
                if (!cardStackBean.getRows().isEmpty() || CacheManager.getInstance().cardStacksByName.isEmpty())
                    CacheManager.getInstance().cacheCardStacks(cardStackBean.getRows());
                // Every studio's card list is flattened into one list before shuffling, so cards
                // from different studios mix.
                for (int i = 0; i < cardStackBean.getRows().size(); i++) {
                    cards.addAll(cardStackBean.getRows().get(i).getCardStackBeanList());
                }
                Collections.shuffle(cards);
                cardAdapter.setList(cards);
            }

            @Override
            public void onFailed(Boolean code, Throwable msg) {
            }
        });
    }

    public final void setupCardStack() {
        // Shows three cards stacked from the top, with a translation interval of 8 and a scale
        // interval of 0.92 between layers.
        CardStackLayoutManager layoutManager = new CardStackLayoutManager(getActivity(), swipeListener);
        layoutManager.setStackFrom(StackFrom.Top);
        layoutManager.setVisibleCount(3);
        layoutManager.setTranslationInterval(8.0f);
        layoutManager.setScaleInterval(0.92f);
        cardStackView.setLayoutManager(layoutManager);
        cardAdapter = new TravelWorldListAdapter();
        cardStackView.setAdapter(cardAdapter);
    }

    /**
     * This is built as a field initializer, so it exists before setupCardStack hands it to the
     * layout manager. It reads cards and cardAdapter only when a callback fires.
     */
    public final CardStackListener swipeListener = new NoOpListener() {

        // 卡片出现时记录其风格
        @Override
        public void onCardAppeared(View view, int position) {
            super.onCardAppeared(view, position);
            // Positions past cards.size(), reached after the list is appended again, map back
            // onto cards, since each append repeats the list in the same order.
            if (cards.isEmpty()) return;
            sceneStyle = cards.get(position % cards.size()).getStyle();
        }

        // 快到末尾时追加数据
        @Override
        public void onCardDisappeared(View view, int position) {
            // Appends another copy of cards when the card three from the end leaves. With 10 cards
            // the data has 10 rows: the card at position 7 triggers the append, the data grows to
            // 20, and the next trigger is position 17.
            if (!cards.isEmpty() && !cardAdapter.getData().isEmpty() && cardAdapter.getData().size() - 3 == position) {
                cardAdapter.addData(cards);
            }
        }
    };

    public final void setupWindow() {
        if (getDialog() == null || getDialog().getWindow() == null) return;
        android.view.Window window = getDialog().getWindow();
        window.requestFeature(android.view.Window.FEATURE_NO_TITLE);
        window.setGravity(android.view.Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.drawable.bg_d_transparent);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onStartClick(View view) {
        if (getActivity() == null) return;
        // Without a style the user gets a toast. The dialog closes in both cases.
        if (!sceneStyle.isEmpty()) {
            PhotoStudioSelectActivity.start(getActivity(), sceneStyle);
        } else {
            ToastUtils.showShort(getString(R.string.tips_style_empty));
        }
        dismissAllowingStateLoss();
    }
}
