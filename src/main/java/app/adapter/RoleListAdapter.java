/*
 * Shows role names in chips whose style follows each bean's checked flag. A checked chip gets
 * white text, the selected background, 17sp text and a 32dp height. An unchecked chip gets the
 * category color, the normal background, 14sp text and a 24dp height, then its layout height is
 * reset to wrap_content.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SceneListBean;

/**
 * 角色适配器
 */
public class RoleListAdapter extends BaseQuickAdapter<SceneListBean, BaseViewHolder> {

    public RoleListAdapter() {
        super(R.layout.item_role);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SceneListBean item) {
        if (item != null) {
            TextView textView = holder.getView(R.id.tv_role);
            textView.setText(item.getRoleName());
            if (item.isChecked()) {
                textView.setTextColor(getContext().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.shape_category_selected_bg);
                // TextView.setTextSize(float) takes scaled-pixel units, so 17 means 17sp.
                textView.setTextSize(17);
                textView.setHeight(SizeUtils.dp2px(32.0F));
            } else {
                textView.setTextColor(getContext().getColor(R.color.color_category_selected_bg));
                textView.setBackgroundResource(R.drawable.shape_category_normal_bg);
                textView.setTextSize(14);
                // setHeight fixes both minimum and maximum height, so the wrap_content params
                // below still measure to 24dp; the reset only clears any exact height held in the
                // params.
                textView.setHeight(SizeUtils.dp2px(24.0F));
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(layoutParams);
            }
        }
    }
}
