/*
 * Loads each travel entry's image into image_for_clock_in through GlideHelper.loadObjectCentered,
 * passing 18dp converted to pixels. PhotoStudioAdapter uses this adapter for the cards in its
 * stacks.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.TravelWorldBean;

import app.support.GlideHelper;

public class TravelWorldAdapter extends BaseQuickAdapter<TravelWorldBean, BaseViewHolder> {

    public TravelWorldAdapter() {
        super(R.layout.item_travel_world);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, TravelWorldBean travelWorldBean) {
        // dp2px scales by screen density, so for example 18dp becomes 54px at a density of 3.
        GlideHelper.loadObjectCentered(
                getContext(),
                travelWorldBean.getImgUrl(),
                SizeUtils.dp2px(18.0F),
                baseViewHolder.getView(R.id.image_for_clock_in)
        );
    }

}
