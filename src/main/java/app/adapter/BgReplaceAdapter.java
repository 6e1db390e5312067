/*
 * Binds each background-replacement entry to item_for_bg_replace by choosing what to show: the
 * round image with its radio button, or the clayout_bg_replace placeholder. The choice depends on
 * the bean's type, then on whether it has an image URL, then on whether the adapter's context is
 * still a live activity. After that branch, the image URL is passed to GlideHelper.loadObject for
 * the same round image view. The radio button's checked state is then copied from the bean on each
 * bind.
 */
package app.adapter;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.BgReplaceBean;
import com.lv.chatgpt.widget.RoundImageView;

import app.support.GlideHelper;

/**
 * Type 0 is the default entry and shows the radio button. Other types show the image only when the
 * URL is non-null and ActivityUtils.isActivityAlive(context) returns true. Otherwise clayout_bg_replace is shown instead.
 */
public class BgReplaceAdapter extends BaseQuickAdapter<BgReplaceBean, BaseViewHolder> {

    public BgReplaceAdapter() {
        super(R.layout.item_for_bg_replace);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BgReplaceBean bgReplaceBean) {
        // image and imageView are both looked up from round_image_replace, so they refer to the
        // same view.
        RoundImageView image = baseViewHolder.getView(R.id.round_image_replace);
        RadioButton radioButton = baseViewHolder.getView(R.id.radio_button_default);
        ConstraintLayout constraintLayout = baseViewHolder.getView(R.id.clayout_bg_replace);
        RoundImageView imageView = baseViewHolder.getView(R.id.round_image_replace);

        if (bgReplaceBean.getType() == 0) {
            radioButton.setVisibility(View.VISIBLE);
            constraintLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            if (bgReplaceBean.getImgUrl() == null) {
                imageView.setVisibility(View.GONE);
                radioButton.setVisibility(View.GONE);
                constraintLayout.setVisibility(View.VISIBLE);
            } else {
                // Glide is started here only while the hosting activity is alive; a dead activity
                // falls through to the placeholder layout instead.
                if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(getContext())) {
                    radioButton.setVisibility(View.VISIBLE);
                    constraintLayout.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);

                    Glide.with(getContext())
                            .load(bgReplaceBean.getImgUrl())
                            .into(imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                    radioButton.setVisibility(View.GONE);
                    constraintLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after every branch, including type 0 and the null-URL case, so the URL reaches
        // GlideHelper even when the image view was just hidden.
        GlideHelper.loadObject(getContext(),bgReplaceBean.getImgUrl(), image);

        // Set on every bind because holders are reused; without it a recycled row would keep the
        // previous row's checked state.
        radioButton.setChecked(bgReplaceBean.isChecked());
    }

}
