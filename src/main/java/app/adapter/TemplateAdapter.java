/*
 * Binds template beans into the item_set_of_graphs_3 layout, the same one HeaderAdapter uses for
 * type 3. It loads a scaled image using the bean's width and height and a value of 12, then sets
 * the template name. A bean with no image URL is skipped entirely.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.FacesWapTemplateBean;
import com.lv.chatgpt.custom_view.AspectRatioImageView;

import app.support.BitmapUtil;

public class TemplateAdapter extends BaseQuickAdapter<FacesWapTemplateBean, BaseViewHolder> {

    public TemplateAdapter() {
        super(R.layout.item_set_of_graphs_3);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder,
                           FacesWapTemplateBean facesWapTemplateBean) {
        // Returning here also leaves the name unset, so a recycled row keeps the previous
        // template's image and name.
        if (facesWapTemplateBean.getImgUrl() == null) {
            return;
        }
        AspectRatioImageView imageView = baseViewHolder.getView(R.id.image_template);
        BitmapUtil.loadScaledImage(getContext(),
                facesWapTemplateBean.getWidth(),
                facesWapTemplateBean.getHeight(),
                12,
                facesWapTemplateBean.getImgUrl(),
                imageView);
        baseViewHolder.setText(R.id.txt_template_name, facesWapTemplateBean.getTemplateName());
    }
}
