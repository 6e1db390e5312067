/*
 * Shows a list of HisImgOr images with one highlighted row, and blurs locked entries until
 * CacheManager reports any unlock. setItems copies the given list into the adapter's own list and
 * redraws every row. RecyclerView then calls onBindViewHolder, which hands each row to bindItem.
 * bindItem picks the image path, the blur, the lock icon, the selection highlight and the click
 * handler from three things: the item's isLocked flag, the global unlock state and the row
 * position. Clicks go to the one OnHisImgClickListener, split into plain clicks and locked clicks.
 * setSelectedPosition only stores the index, so the caller must notify the adapter before the
 * highlight moves.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.HisImgOr;
import com.lv.chatgpt.widget.RoundImageView;

import app.data.CacheManager;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class HisImgAdapter extends RecyclerView.Adapter<HisImgAdapter.HisImgViewHolder> {
    /**
     * The adapter owns this list. setItems copies into it and does not keep the caller's list, so
     * later changes to the caller's list do not show here.
     */
    public List<HisImgOr> items = new ArrayList<>();
    public OnHisImgClickListener listener;
    /**
     * Index of the highlighted row. The starting value -1 matches no position, so no row shows its
     * container until an index is set.
     */
    public int selectedPosition = -1;


    /**
     * items must not be null, because addAll runs after clear has already emptied the adapter's
     * list.
     */
    public void setItems(List<HisImgOr> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }
    /**
     * Returns without changes for an out-of-range position or a null item, so the holder keeps
     * whatever it was last bound to.
     */
    public final void bindItem(HisImgViewHolder holder, final int position) {
        if (items == null || items.isEmpty()) return;

        if (position >= items.size() || holder.itemView.getContext() == null) {
            return;
        }

        HisImgOr item = items.get(position);

        if (item == null) return;

        boolean isLocked = item.isLocked;
        // Once any unlock exists, locked items take the same path as unlocked ones, so isLocked
        // only matters while nothing is unlocked.
        if (!CacheManager.getInstance().hasAnyUnlock()) {
            if (isLocked) {
                // Applies a blur of radius 5 to the compressed path, even at position 0, and shows
                // the lock icon on top.
                MultiTransformation roundedCornersTransformation = new MultiTransformation<>(new BlurTransformation(5));
                Glide.with(holder.itemView.getContext()).load(item.hisImgCompPath).apply(RequestOptions.bitmapTransform(roundedCornersTransformation)).into(holder.imageView);
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.container.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
                // Locked rows report through onLockedClick instead of onItemClick, so the listener
                // can tell the two apart. The lambda captures the position at bind time.
                holder.itemView.setOnClickListener(view -> onLockedClick(item, position, view));
            } else {
                // 无锁状态下的正常逻辑
                holder.lockIcon.setVisibility(View.GONE);
                // Row 0 loads hisImgOrPath and every other row loads hisImgCompPath. For example,
                // three unlocked items load OrPath for row 0 and CompPath for rows 1 and 2.
                if (position == 0) {
                    Glide.with(holder.itemView.getContext()).load(item.hisImgOrPath).into(holder.imageView);
                } else {
                    Glide.with(holder.itemView.getContext()).load(item.hisImgCompPath).into(holder.imageView);
                }
                if (selectedPosition != position) {
                    holder.container.setVisibility(View.GONE);
                } else {
                    holder.container.setVisibility(View.VISIBLE);
                }

                holder.itemView.setOnClickListener(view -> onItemClick(item, position, view));
            }
        } else {

            // This branch matches the unlocked branch above, so a change to one must be made in
            // the other as well.
            holder.lockIcon.setVisibility(View.GONE);
            if (position == 0) {
                Glide.with(holder.itemView.getContext()).load(item.hisImgOrPath).into(holder.imageView);
            } else {
                Glide.with(holder.itemView.getContext()).load(item.hisImgCompPath).into(holder.imageView);
            }
            if (selectedPosition != position) {
                holder.container.setVisibility(View.GONE);
            } else {
                holder.container.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(view -> onItemClick(item, position, view));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HisImgViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public HisImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HisImgViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_his_image_layout, null));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Only stores the index and does not notify, so rows already bound keep their old highlight
     * until they are rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * The clicked View is not passed on. With no listener set, the click is dropped.
     */
    private void onItemClick(HisImgOr item, int position, View view) {
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }

    private void onLockedClick(HisImgOr item, int position, View view) {
        if (listener != null) {
            listener.onLockedClick(item, position);
        }
    }

    public interface OnHisImgClickListener {
        void onItemClick(HisImgOr item, int position);
        void onLockedClick(HisImgOr item, int position);
    }

    public void setListener(OnHisImgClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the three child views once for each inflated row, and bindItem reuses them on every
     * rebind.
     */
    public static class HisImgViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public RoundImageView imageView;
        public ImageView lockIcon;

        public HisImgViewHolder(@NonNull View v) {
            super(v);
            container = v.findViewById(R.id.container);
            imageView = v.findViewById(R.id.his_image);
            lockIcon = v.findViewById(R.id.iv_lock);
        }
    }
}
