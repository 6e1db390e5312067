/*
 * Shows a list of SM models with one selected row, tracked by selectedPosition, which starts at 0.
 * Each bind compares the row position with selectedPosition and uses the result to set the
 * selected and unselected border views and the label color. A row click stores the new position,
 * redraws the whole list and then passes the clicked bean to the listener. setItems replaces the
 * content in place and rebinds everything.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SM;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器：把 List<SM> 映射到 item_style_model_selector.xml
 */
public class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.SelectorViewHolder> {

    /**
     * Kept as a single list that setItems clears and refills; the null checks elsewhere only come
     * into play if a caller assigns null to this public field.
     */
    public List<SM> items = new ArrayList<>();
    /**
     * Not reset by setItems, so after a shorter list is loaded it may point past the end, and then
     * no row is drawn as selected.
     */
    public int          selectedPosition = 0; // 默认选第 0 项
    public SelectListener      listener;

    public interface SelectListener {
        /** 选中行回调 */
        void onSelected(SM bean);
    }

    // ---------------- ViewHolder ----------------
    public static class SelectorViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout root;
        public ImageView         icon;
        public TextView          label;
        public View              selectedMark;
        public View              unselectedMark;

        public SelectorViewHolder(View itemView) {
            super(itemView);
            root           = itemView.findViewById(R.id.clayout_model_selector);
            icon           = itemView.findViewById(R.id.image_model_icon);
            label          = itemView.findViewById(R.id.txt_model_frame);
            selectedMark   = itemView.findViewById(R.id.view_borded_selected_true);
            unselectedMark = itemView.findViewById(R.id.view_borded_selected_false);

            // Sets the initial unselected look; bindItem sets both marks again on every bind.
            selectedMark.setVisibility(View.INVISIBLE);
            unselectedMark.setVisibility(View.VISIBLE);
        }
    }

    // ---------------- Adapter Overrides ----------------
    @NonNull
    @Override
    public SelectorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_style_model_selector, null);
        return new SelectorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectorViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() { return items == null ? 0 : items.size(); }

    // ---------------- 内部逻辑 ----------------
    public final void bindItem(SelectorViewHolder holder, int pos) {
        // Returns without binding when the list is null or empty, the position is out of range or
        // the context is missing, so the holder keeps its previous content.
        if (items == null || items.isEmpty() || pos>=items.size()
                || holder.itemView.getContext() == null ) {
            return;
        }

        SM tag = items.get(pos);
        if (tag == null) return;

        // 根据是否选中切换标记与文字颜色
        boolean checked = (selectedPosition == pos);
        holder.selectedMark.setVisibility(checked?View.VISIBLE:View.INVISIBLE);
        holder.unselectedMark.setVisibility(checked?View.INVISIBLE:View.VISIBLE);

        holder.label.setText(tag.desc);
        holder.label.setTextColor(
                holder.itemView.getContext().getResources().getColor(
                        checked ? R.color.secondary_color : R.color.tips_color));

        // The lambda captures pos as it was at bind time; it stays current because every selection
        // calls notifyDataSetChanged, which rebinds all visible rows.
        holder.itemView.setOnClickListener(v -> onItemSelected(pos, tag, v));
    }

    private void onItemSelected(int pos, SM tag, View v) {
        // 更新选中索引并刷新 UI
        selectedPosition = pos;
        // A full refresh makes both the old and the new selected row redraw; the listener runs
        // afterwards and sees the updated selectedPosition.
        notifyDataSetChanged();
        if (listener != null) listener.onSelected(tag);
    }

    // ---------------- 公共 API ----------------
    public void setItems(List<SM> newItems) {
        // Copies into the existing list, so later changes to the caller's list do not reach the
        // adapter.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /** 返回当前选中索引 */
    public int getSelectedPosition() { return selectedPosition; }

    public void setOnSelectListener(SelectListener listener){
        this.listener = listener;
    }
}
