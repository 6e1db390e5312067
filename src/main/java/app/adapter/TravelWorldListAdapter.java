/*
 * Binds travel entries into item_travel_world_list with the same call TravelWorldAdapter makes:
 * 18dp in pixels passed to GlideHelper.loadObjectCentered for image_for_clock_in. Only the row
 * layout differs.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.TravelWorldBean;

import app.support.GlideHelper;

public class TravelWorldListAdapter extends BaseQuickAdapter<TravelWorldBean, BaseViewHolder> {

    public TravelWorldListAdapter() {
        super(R.layout.item_travel_world_list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, TravelWorldBean travelWorldBean) {
        // The URL is not checked for null here, so a missing image is left to GlideHelper to
        // handle.
        GlideHelper.loadObjectCentered(
                getContext(),
                travelWorldBean.getImgUrl(),
                SizeUtils.dp2px(18.0F),
                baseViewHolder.getView(R.id.image_for_clock_in)
        );
    }

}
