/*
 * Loads travel entry images into image_for_clock_in, choosing one of two GlideHelper loaders for
 * each bean.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.TravelWorldBean;

import app.support.GlideHelper;

/**
 * The bean's isGaussian flag picks the loader. Both branches use the same image view and the same
 * SizeUtils.dp2px(15.0F) value.
 */
public class TravelWorldBlurAdapter extends BaseQuickAdapter<TravelWorldBean, BaseViewHolder> {

    public TravelWorldBlurAdapter() {
        super(R.layout.item_travel_world_blur);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, TravelWorldBean travelWorldBean) {
        // Non-Gaussian beans go through loadSized with an extra argument of 1. Gaussian beans use
        // loadObjectCentered, as TravelWorldAdapter does. For example, at density 2 both branches
        // pass 30px.
        if (!travelWorldBean.isGaussian()) {
            GlideHelper.loadSized(
                    getContext(),
                    travelWorldBean.getImgUrl(),
                    SizeUtils.dp2px(15.0F),
                    1,
                    baseViewHolder.getView(R.id.image_for_clock_in)
            );
        } else {
            GlideHelper.loadObjectCentered(
                    getContext(),
                    travelWorldBean.getImgUrl(),
                    SizeUtils.dp2px(15.0F),
                    baseViewHolder.getView(R.id.image_for_clock_in)
            );
        }
    }
}
