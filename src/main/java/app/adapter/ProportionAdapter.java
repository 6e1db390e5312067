/*
 * Shows each ProportionBean as an icon from its drawable resource plus a title. Both views are
 * marked selected when the bean is.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.ProportionBean;

public class ProportionAdapter extends BaseQuickAdapter<ProportionBean, BaseViewHolder> {

    public ProportionAdapter() {
        super(R.layout.pro_item_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ProportionBean item) {
        ImageView icon = baseViewHolder.getView(R.id.item_view);
        TextView title = baseViewHolder.getView(R.id.item_ratio);
        icon.setImageResource(item.getPicture());
        // Sets the selected state on both the icon and the title, so selector resources in the
        // layout can restyle the chosen entry. The bean's flag is the only source of that state.
        icon.setSelected(item.isSelected());
        title.setSelected(item.isSelected());
        title.setText(item.getTitle());

    }
}
