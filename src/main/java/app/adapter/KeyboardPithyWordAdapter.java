/*
 * Shows keyboard phrase entries as a grid in which type 1 rows are full-width category titles and
 * type 2 rows are single-span phrase items. The item type picks both the layout and which bean
 * text is written. Once the adapter is attached to a RecyclerView with a GridLayoutManager, the
 * same type also decides each row's span size.
 */
package app.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;

public class KeyboardPithyWordAdapter extends BaseMultiItemQuickAdapter<KeyboardPithyWordEntity, BaseViewHolder> {

    public KeyboardPithyWordAdapter() {
        addItemType(1, R.layout.item_keyboard_small_title); //  大类名称
        addItemType(2, R.layout.item_keyboard_pithy_word);

        // Registers the collect icon so that clicks on it go to the adapter's child-click listener
        // rather than the row click.
        addChildClickViewIds(R.id.image_style_collect);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder,
                           KeyboardPithyWordEntity keyboardPithyWordEntity) {
        switch (keyboardPithyWordEntity.getItemType()) {
            case 1:
                TextView smallTitle = baseViewHolder.getView(R.id.txt_small_top);
                smallTitle.setText(keyboardPithyWordEntity.getRoleName());
                break;
            case 2:
                TextView wordHead = baseViewHolder.getView(R.id.txt_paragraph_title);
                wordHead.setText(keyboardPithyWordEntity.getSceneName());
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        // Only a GridLayoutManager gets the span lookup; other layout managers lay rows out
        // unchanged.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // getSpanSize returns 1 for type 2 and 2 for anything else. With a span count of 2, a
            // title at position 0 fills a whole row, and two phrase items at positions 1 and 2
            // share the next row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 根据 position 判断占 2 列还是 1 列
                    //  类型 2小列表，类型1大标题
                    return getItemViewType(position) == 2 ? 1 : 2;
                }
            });
        }
    }

}
