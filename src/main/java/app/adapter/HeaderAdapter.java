/*
 * Renders a mixed list of SetOfGraphsBean rows, where each bean's item type selects one of five
 * layouts and one loading path. Types 1 and 3 load a sized image through BitmapUtil with a value
 * of 12 and skip the load when their URL is null. Type 2 shows a style name and an image that is
 * either a local resource or another object. Types 4 and 5 share item_set_of_graphs_4 and differ
 * only in which bean fields supply width, height and URL. In each case the bean's width and height
 * are passed along with the image so the aspect-ratio view can size itself.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SetOfGraphsBean;
import com.lv.chatgpt.custom_view.AspectRatioImageView;

import app.support.BitmapUtil;
import app.support.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class HeaderAdapter extends BaseMultiItemQuickAdapter<SetOfGraphsBean, BaseViewHolder> {

    public HeaderAdapter() {
        // The numbers registered here must match what SetOfGraphsBean.getItemType() returns; a
        // type with no registration has no layout to inflate.
        addItemType(1, R.layout.item_set_of_graphs_1);
        addItemType(2, R.layout.item_set_of_graphs_2);
        addItemType(3, R.layout.item_set_of_graphs_3);
        addItemType(4, R.layout.item_set_of_graphs_4);
        // Types 4 and 5 share one layout, so both cases below look up round_image_replace.
        addItemType(5, R.layout.item_set_of_graphs_4);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, SetOfGraphsBean setOfGraphsBean) {
        switch (setOfGraphsBean.getItemType()) {
            case 1:
                // A null URL leaves the row unbound, so a recycled holder keeps whatever image it
                // last showed.
                if (setOfGraphsBean.getRowsImgUrl() != null) {
                    AspectRatioImageView imageView = baseViewHolder.getView(R.id.image_template);
                    ImageView blur = baseViewHolder.getView(R.id.image_template_blur);
                    // Passes the row's width and height with 12 to BitmapUtil, together with both
                    // the main image view and the separate blur view.
                    BitmapUtil.loadBlurredImage(getContext(),
                            setOfGraphsBean.getRowsWidth(),
                            setOfGraphsBean.getRowsHeight(),
                            12,
                            setOfGraphsBean.getRowsImgUrl(),
                            imageView,
                            blur);
                }
                break;
            case 2:
                AspectRatioImageView imgForIdentity = baseViewHolder.getView(R.id.image_identity);
                baseViewHolder.setText(R.id.txt_feature_name, setOfGraphsBean.getImageToImageStyleName());
                // An Integer is loaded by Glide as a drawable resource, with placeholder and error
                // drawables, the ALL disk cache strategy and center crop. Any other value goes to
                // GlideHelper with its width and height.
                if (setOfGraphsBean.getImageToImageGif() instanceof Integer) {
                    Glide.with(getContext())
                            .load(setOfGraphsBean.getImageToImageGif()) //本地引用
                            .placeholder(R.drawable.img_loading_identity)
                            .error(R.drawable.img_empty_identity)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .centerCrop()
                            .into(imgForIdentity);
                } else {
                    GlideHelper.loadAspectRatio(
                            getContext(),
                            setOfGraphsBean.getImageToImageGifWidth(),
                            setOfGraphsBean.getImageToImageGifHeight(),
                            setOfGraphsBean.getImageToImageGif(),
                            imgForIdentity
                    );
                }
                break;
            case 3:
                // Breaking early skips both the image load and the template name text.
                if (setOfGraphsBean.getFacesWapTemplateImgUrl() == null) {
                    break;
                }
                AspectRatioImageView imageView = baseViewHolder.getView(R.id.image_template);
                BitmapUtil.loadScaledImage(getContext(),
                        setOfGraphsBean.getFacesWapTemplateWidth(),
                        setOfGraphsBean.getFacesWapTemplateHeight(),
                        12,
                        setOfGraphsBean.getFacesWapTemplateImgUrl(),
                        imageView);
                baseViewHolder.setText(R.id.txt_template_name, setOfGraphsBean.getFacesWapTemplateTemplateName());
                break;
            case 4:
                AspectRatioImageView photo = baseViewHolder.getView(R.id.round_image_replace);
                BitmapUtil.loadRatioImage(
                        getContext(),
                        setOfGraphsBean.getBackgroundTemplateWidth(),
                        setOfGraphsBean.getBackgroundTemplateHeight(),
                        setOfGraphsBean.getBackgroundTemplateImgUrl(),
                        photo
                );
                break;
            // Works the same as type 4 but reads the travel width, height and URL fields.
            case 5:
                AspectRatioImageView traveFourGraphs = baseViewHolder.getView(R.id.round_image_replace);
                BitmapUtil.loadRatioImage(
                        getContext(),
                        setOfGraphsBean.getTravelWidth(),
                        setOfGraphsBean.getTravelHeight(),
                        setOfGraphsBean.getTravelImgUrl(),
                        traveFourGraphs
                );
                break;
        }
    }

}
