/*
 * Binds chat rows built from ChatSceneDetailsEntity: a title, a reply text and an avatar key.
 * Every button on a row goes to one OnItemActionListener as a pair of row position and clicked
 * view id. The items list is shared with whoever passed it to setItems, and getData returns the
 * same list, so edits through either show after the next notify. onBindViewHolder maps the avatar
 * key through iconMap to a drawable and wires five click targets. It shows the two end actions
 * only on the last row. The listener tells the buttons apart only by view id, so it must compare
 * against the layout's ids.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lv.chatgpt.R;
import com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.MenuItemViewHolder> {

    /**
     * Starts as an empty list. setItems swaps in the caller's list, and getData returns that same
     * reference.
     */
    public List<ChatSceneDetailsEntity> items = new ArrayList<>();
    public OnItemActionListener listener;
    /**
     * Maps an aIAvatar key to a drawable resource id. setIconMap replaces the whole map reference
     * and does not merge into it.
     */
    public Map<String, Integer> iconMap = new HashMap<>();

    public interface OnItemActionListener {
        /**
         * actionId is the id of the view that was clicked, so one callback serves all five
         * buttons.
         */
        void onActionClick(int position, int actionId);

    }

    /**
     * The passed list becomes the adapter's list, so the caller's later changes show after the
     * next notify. clear() runs on a different previous list first, which empties it for anyone else
     * still holding it.
     */
    public void setItems(List<ChatSceneDetailsEntity> items) {
        if (null == this.items) return;
        if (this.items != items) this.items.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ChatSceneDetailsEntity> getData() {
        return items;
    }

    /**
     * Appends to the current list, which after setItems may be the caller's own list. It redraws
     * every row, so the old last row is rebound and hides its end actions.
     */
    public void addItem(ChatSceneDetailsEntity entity) {
        if (null == this.items) return;
        this.items.add(entity);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MenuItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.titleText.setText(items.get(position).questionTitleContent);
        holder.subtitleText.setText(items.get(position).questionReplyContent);
        // A null aIAvatar uses the default chat icon. A key missing from iconMap hands null to the
        // loader instead.
        if (items.get(position).aIAvatar == null) {
            Glide.with(holder.iconView.getContext()).load(R.drawable.icon_default_chat).error(R.drawable.icon_default_chat).into(holder.iconView);
        } else {
            Glide.with(holder.iconView.getContext()).load(iconMap.get(items.get(position).aIAvatar)).error(R.drawable.icon_default_chat).into(holder.iconView);
        }

        // Click lambdas capture the bind-time position. Because setItems and addItem redraw every
        // row, those captured positions are refreshed after each change.
        holder.editButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onActionClick(position, v.getId());
            }
        });

        // Forwards the click the same way as the edit button. The listener tells this button apart
        // by v.getId().
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick(position, v.getId());
                }
            }
        });

        holder.actionOneView.setOnClickListener(v -> onFirstActionClick(position, v));
        holder.actionTwoView.setOnClickListener(v -> onSecondActionClick(position, v));
        holder.actionThreeView.setOnClickListener(v -> onThirdActionClick(position, v));

        // Only the last row shows actionOneView and actionThreeView. actionTwoView (continue) starts
        // hidden on each bind, so a reused row does not keep it; ChatActivity shows it after a cut-off.
        holder.actionTwoView.setVisibility(View.GONE);
        // With 4 items, only position 3 shows actionOneView and actionThreeView. After addItem,
        // position 3 is rebound with them hidden and position 4 shows them.
        if (position == items.size() - 1) {
            holder.actionOneView.setVisibility(View.VISIBLE);
            holder.actionThreeView.setVisibility(View.VISIBLE);
        } else {
            holder.actionOneView.setVisibility(View.GONE);
            holder.actionThreeView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public MenuItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.layout_item, null);
        return new MenuItemViewHolder(view);
    }

    public void setIconMap(Map<String, Integer> iconMap) {
        this.iconMap = iconMap;
    }

    @Override
    public int getItemCount() {
        // Counts the shared list when called, so adding to that list without a notify leaves
        // RecyclerView with a stale count.
        return items.size();
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView subtitleText;
        public ImageView editButton;
        public ImageView deleteButton;
        public ImageView iconView;
        public TextView actionOneView;
        public TextView actionTwoView;
        public ImageView actionThreeView;

        /**
         * Looks up the eight child views once for each inflated row. The listener later receives
         * these same ids as actionId.
         */
        public MenuItemViewHolder(@NonNull View v) {
            super(v);
            titleText = v.findViewById(R.id.text_title);
            subtitleText = v.findViewById(R.id.text_subtitle);
            editButton = v.findViewById(R.id.rewrite_question);
            iconView = v.findViewById(R.id.icon_view);
            deleteButton = v.findViewById(R.id.save_image);
            actionOneView = v.findViewById(R.id.regenerate);
            actionTwoView = v.findViewById(R.id.continue_question);
            actionThreeView = v.findViewById(R.id.share_image);
        }
    }

    /**
     * The three action handlers forward in the same way. Only the view id tells them apart.
     */
    private void onFirstActionClick(int position, View v) {
        if (listener != null) {
            listener.onActionClick(position, v.getId());
        }
    }

    private void onSecondActionClick(int position, View v) {
        if (listener != null) {
            listener.onActionClick(position, v.getId());
        }
    }

    private void onThirdActionClick(int position, View v) {
        if (listener != null) {
            listener.onActionClick(position, v.getId());
        }
    }

    /**
     * Replaces any earlier listener. The handlers read this field when clicked, so a new listener
     * also applies to rows already bound.
     */
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
