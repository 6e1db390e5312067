/*
 * Fills the style list for image-to-image, each row showing the style name and an image chosen by
 * the runtime type of getGif(). An Integer is loaded by Glide with a placeholder, an error
 * drawable, full disk caching and center crop. Any other value goes to GlideHelper.loadAspectRatio
 * with the item's reported width and height.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.ImageToImageBean;
import com.lv.chatgpt.custom_view.AspectRatioImageView;

import app.support.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图生图权益界面适配器
 */
public class ImageToImageAdapter extends BaseQuickAdapter<ImageToImageBean, BaseViewHolder> {

    public ImageToImageAdapter() {
        super(R.layout.item_gif_style);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ImageToImageBean item) {
        AspectRatioImageView imageView = holder.getView(R.id.ig);
        holder.setText(R.id.tv_name, item.getStyleName());
        // A null gif fails the instanceof test and so takes the GlideHelper branch.
        if (item.getGif() instanceof Integer){
            Glide.with(getContext())
                    .load(item.getGif())
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.common_img_default)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .centerCrop()
                    .into(imageView);
        }
        else
            GlideHelper.loadAspectRatio(getContext(), item.getGifWidth(), item.getGifHeight(), item.getGif(), imageView);
    }

}
