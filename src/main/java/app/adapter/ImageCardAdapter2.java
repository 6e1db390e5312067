/*
 * Binds RowsBean rows to an image card by passing the URL, width, height and the value 12 to
 * BitmapUtil.loadBlurredImage. That helper fills both the aspect-ratio image view and a separate
 * blur view.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.RowsBean;
import com.lv.chatgpt.custom_view.AspectRatioImageView;

import app.support.BitmapUtil;

public class ImageCardAdapter2 extends BaseQuickAdapter<RowsBean, BaseViewHolder> {
    public ImageCardAdapter2() {
        super(R.layout.item_card_image_template2);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, RowsBean resultBean) {
        // A row with a null URL skips loading entirely, so both views keep whatever the reused
        // holder last showed.
        if(resultBean.getImgUrl() != null){
            AspectRatioImageView imageView = holder.getView(R.id.id_aspect_ratio);
            ImageView blurView = holder.getView(R.id.id_blur_aspect_ratio);
            BitmapUtil.loadBlurredImage(
                    getContext(),
                    resultBean.getWidth(),
                    resultBean.getHeight(),
                    12,
                    resultBean.getImgUrl(),
                    imageView,
                    blurView
            );
        }

    }
}
