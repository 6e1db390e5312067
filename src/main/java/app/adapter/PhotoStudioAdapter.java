/*
 * Shows each photo studio entry as a stack of cards that cannot be scrolled. Every bind builds a
 * fresh TravelWorldAdapter and CardStackLayoutManager, attaches them to the row's CardStackView
 * and then fills the inner adapter with the bean's card list.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.PhotoStudioBean;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.StackFrom;

public class PhotoStudioAdapter extends BaseQuickAdapter<PhotoStudioBean, BaseViewHolder> {

    public PhotoStudioAdapter() {
        super(R.layout.item_photo_studio);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, PhotoStudioBean photoStudioBean) {
        // A new inner adapter on each bind means a recycled row never shows the previous entry's
        // cards.
        TravelWorldAdapter travelWorldAdapter = new TravelWorldAdapter();
        bindCardStack(travelWorldAdapter,baseViewHolder.getView(R.id.card_stack_view));
        travelWorldAdapter.setList(photoStudioBean.getCardStackBeanList());
    }

    /**
     * 绑定卡片滑动数据
     */
    public final void bindCardStack(TravelWorldAdapter travelWorldAdapter, CardStackView cardStackView) {
        CardStackLayoutManager cardStackLayoutManager = new CardStackLayoutManager(getContext());
        cardStackLayoutManager.setStackFrom(StackFrom.Top);
        // Three cards are stacked from the top with a translation interval of 8 and a scale
        // interval of 0.92; turning off both scroll directions keeps the cards from being swiped.
        cardStackLayoutManager.setVisibleCount(3);
        cardStackLayoutManager.setTranslationInterval(8.0f);
        cardStackLayoutManager.setScaleInterval(0.92f);
        cardStackLayoutManager.setCanScrollHorizontal(false);
        cardStackLayoutManager.setCanScrollVertical(false);
        cardStackView.setLayoutManager(cardStackLayoutManager);
        // setList is called after this, so the adapter is already attached when its data arrives.
        cardStackView.setAdapter(travelWorldAdapter);
    }

}
