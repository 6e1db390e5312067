/*
 * Lists past photo studio sessions, each row showing a title and a card stack that cannot be
 * scrolled. The stack is built the same way as in PhotoStudioAdapter but uses an ImageCardAdapter.
 * A tap on any card is turned into the row's position in this outer adapter and passed to the
 * HistoryClickListener. Callers therefore learn which session was picked, not which card.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.PhotoStudioHistoryBean;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.StackFrom;

public class PhotoStudioHistoryAdapter extends BaseQuickAdapter<PhotoStudioHistoryBean, BaseViewHolder> {

    public HistoryClickListener listener;

    public PhotoStudioHistoryAdapter() {
        super(R.layout.item_photo_studio_history);

        // These ids go to the outer adapter's child-click listener, apart from the inner card
        // clicks set up in convert.
        addChildClickViewIds(R.id.clayout_card, R.id.card_stack_view);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, PhotoStudioHistoryBean photoStudioHistoryBean) {
        ImageCardAdapter imageCardAdapter = new ImageCardAdapter();
        CardStackView cardStackView = baseViewHolder.getView(R.id.card_stack_view);
        TextView title = baseViewHolder.getView(R.id.txt_small_top);

        title.setText(photoStudioHistoryBean.getTitle());

        bindCardStack(imageCardAdapter, cardStackView);
        imageCardAdapter.setList(photoStudioHistoryBean.getCardStackBeanList());

        // Each bind creates a new inner adapter and click listener, each closing over this row's
        // bean.
        imageCardAdapter.setOnItemClickListener((adapter, view, position) -> {
            onCardItemClick(photoStudioHistoryBean, adapter, view, position);
        });
    }

    /**
     * 绑定卡片滑动数据
     */
    public final void bindCardStack(ImageCardAdapter imageCardAdapter, CardStackView cardStackView) {
        CardStackLayoutManager cardStackLayoutManager = new CardStackLayoutManager(getContext());
        cardStackLayoutManager.setStackFrom(StackFrom.Top);
        cardStackLayoutManager.setVisibleCount(3);
        cardStackLayoutManager.setTranslationInterval(8.0f);
        cardStackLayoutManager.setScaleInterval(0.92f);
        cardStackLayoutManager.setCanScrollHorizontal(false);
        cardStackLayoutManager.setCanScrollVertical(false);
        cardStackView.setLayoutManager(cardStackLayoutManager);
        cardStackView.setAdapter(imageCardAdapter);
    }

    private void onCardItemClick(PhotoStudioHistoryBean photoStudioHistoryBean, BaseQuickAdapter adapter, View view, int position) {
        // The position is looked up from the bean at click time, so it still matches if rows moved
        // after binding; the inner card position is ignored. A listener must be registered before
        // any card is tapped.
        listener.onHistoryItemSelected(getItemPosition(photoStudioHistoryBean));
    }

    public void setOnHistoryClickListener(HistoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * 内部的点击回调接口
     */
    public interface HistoryClickListener {
        void onHistoryItemSelected(int position);
    }

}
