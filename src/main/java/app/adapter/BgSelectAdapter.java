/*
 * Shows background choices in a RecyclerView, and one radio button marks the checked position.
 * Each choice is either a built-in drawable (type 0) or an image held as a Uri. setItems copies
 * entries into items, and setCheckedPosition stores the index that bindItem compares against; both
 * setters redraw every row. setLastItemUri fills the final entry's uri and checks it, so the last
 * entry serves as the slot for a picked image. Taps go to the BgClickListener with the item and
 * position captured at bind time.
 */
package app.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.BG;
import com.lv.chatgpt.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择修图背景适配器
 */
public class BgSelectAdapter extends RecyclerView.Adapter<BgSelectAdapter.BgViewHolder> {
    /**
     * Owned by the adapter: setItems copies into this list rather than keeping the caller's list.
     */
    public List<BG> items = new ArrayList<>();

    public BgClickListener clickListener;

    // 选中的position
    public int checkedPosition = -1;


    /**
     * The view argument is not used; only the item and position reach the listener.
     */
    private void notifyItemClick(BG item, int p, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(item, p);
        }
    }

    /**
     * Called from onBindViewHolder. A position past the end or a holder without a context leaves
     * the row's views as they were.
     */
    public final void bindItem(BgViewHolder holder, int position) {
        if (items == null || items.isEmpty() || position >= items.size()) {
            return;
        }

        if (holder.itemView.getContext() == null) {
            return;
        }

        BG item = items.get(position);

        // Compared against checkedPosition, so its initial -1 leaves every radio unchecked until a
        // position is set.
        holder.radio.setChecked(position == checkedPosition);
        // Type 0 loads the drawable id resId through Glide; every other type takes the uri branch.
        if (item.type == 0) {
            // 系统
            holder.radio.setVisibility(View.VISIBLE);
            holder.placeholder.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext()).load(item.resId).into(holder.image);
        } else {
            // A non-system entry with no uri yet is the empty slot: image and radio are hidden and
            // only the placeholder shows.
            if (item.uri == null) {
                holder.image.setVisibility(View.GONE);
                holder.radio.setVisibility(View.GONE);
                holder.placeholder.setVisibility(View.VISIBLE);
            } else {
                // When ActivityUtils.isActivityAlive is false for this context, the placeholder shows even though a uri is
                // set.
                if (ActivityUtils.isActivityAlive(holder.itemView.getContext())) {
                    holder.radio.setVisibility(View.VISIBLE);
                    holder.placeholder.setVisibility(View.GONE);
                    holder.image.setVisibility(View.VISIBLE);
                    // Glide is started only after the liveness check above, so no load begins on a
                    // context whose activity is finishing or destroyed.
                    Glide.with(holder.itemView.getContext()).load(item.uri).into(holder.image);
                } else {
                    holder.image.setVisibility(View.GONE);
                    holder.image.setVisibility(View.GONE);
                    holder.placeholder.setVisibility(View.VISIBLE);
                }
            }
        }
        // The listener is set again on each bind so it holds this bind's item and position; both
        // setters rebind all rows, which refreshes them.
        holder.itemView.setOnClickListener(v -> {
            notifyItemClick(item, position, v);
        });
    }


    @NonNull
    @Override
    public BgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes from item_bg are not
        // applied against the RecyclerView.
        return new BgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg, null));
    }


    /**
     * Replaces the contents in place; a null argument makes addAll throw before any refresh.
     */
    public void setItems(List<BG> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * A full refresh, so both the previously checked row and the new one redraw.
     */
    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Does nothing on an empty list. With 5 entries, entry 4 gets the uri and checkedPosition
     * becomes 4, so that row shows its image with the radio on.
     */
    public void setLastItemUri(Uri uri) {
        if (items != null && !items.isEmpty()) {
            items.get(items.size() - 1).uri = uri;
            setCheckedPosition(items.size() - 1);
        }
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull BgViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Finds the views once per holder; the placeholder starts INVISIBLE until bindItem sets its
     * visibility.
     */
    public static class BgViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout container;

        public ConstraintLayout placeholder;
        public RoundImageView image;

        public RadioButton radio;

        public BgViewHolder(@NonNull View view) {
            super(view);
            container = view.findViewById(R.id.cl_container);
            image = view.findViewById(R.id.riv);
            radio = view.findViewById(R.id.rb);
            placeholder = view.findViewById(R.id.fl_placeholder);
            placeholder.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * A later call replaces the earlier listener; passing null stops click forwarding.
     */
    public void setOnItemClickListener(BgClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface BgClickListener {
        void onItemClick(BG bg, int p);
    }
}
