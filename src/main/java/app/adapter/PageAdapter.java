/*
 * Shows introduction pictures whose size and marker depend on each bean's checked flag. A checked
 * item is marked selected, drawn 112dp tall and has its bottom view set GONE. An unchecked item is
 * 96dp tall, and its bottom view is INVISIBLE, so the view keeps its space. The image's layout
 * params are cast to LinearLayout.LayoutParams, so its parent in the row layout must be a
 * LinearLayout.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.IntroductionBean;

public class PageAdapter extends BaseQuickAdapter<IntroductionBean, BaseViewHolder> {

    public PageAdapter() {
        super(R.layout.item_page_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder,  IntroductionBean item) {
        ImageView view = holder.getView(R.id.iv_welcome_img);
        View viewYBottom = holder.getView(R.id.view_y_bottom);
        view.setImageResource(item.getPicture());
        view.setSelected(item.isChecked());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (item.isChecked()) {
            viewYBottom.setVisibility(View.GONE);
            layoutParams.height = SizeUtils.dp2px(112.0F);
        } else {
            viewYBottom.setVisibility(View.INVISIBLE);
            layoutParams.height = SizeUtils.dp2px(96.0F);
        }
        // The params are set back so the new height takes effect on the next layout.
        view.setLayoutParams(layoutParams);
    }
}
