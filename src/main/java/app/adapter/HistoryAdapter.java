/*
 * Lists question-and-answer history entries. Each row shows the date, question and answer of one
 * QuAn and reports a tapped entry to the listener given at construction. setItems copies the
 * entries into the adapter's own list and redraws. onBindViewHolder hands each row to bindItem,
 * which fills the three text views and attaches the click handler.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.QuAn;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    public interface OnHistoryClickListener {
        void onHistoryClick(QuAn entry);
    }

    /**
     * Filled only by copying in setItems. The caller's list is never kept.
     */
    public List<QuAn> items = new ArrayList<>();
    public OnHistoryClickListener listener;

    public HistoryAdapter(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<QuAn> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Skips rows whose position is out of range or whose entry is null. Such a holder keeps its
     * previous text and click handler.
     */
    public final void bindItem(HistoryViewHolder holder, final int position) {

        if (items == null || items.isEmpty()) return;

        if (position >= items.size() || holder.itemView.getContext() == null) {
            return;
        }

        QuAn entry = items.get(position);

        if (entry == null) return;

        // Each field goes through String.valueOf, so the views show its string form whatever its
        // type.
        holder.dateText.setText(String.valueOf(entry.dateTime));
        holder.questionText.setText(String.valueOf(entry.question));
        holder.answerText.setText(String.valueOf(entry.answer));

        holder.itemView.setOnClickListener(v -> onItemClick(entry, v));
    }


    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the parent supplies the item layout's
        // root parameters.
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_layout,parent,false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * When the listener is null, the tap is ignored.
     */
    private void onItemClick(QuAn entry,View v) {
        if (listener!= null) listener.onHistoryClick(entry);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder{
        public TextView dateText;
        public TextView questionText;
        public TextView answerText;
        public HistoryViewHolder(@NonNull View v) {
            super(v);
            dateText = v.findViewById(R.id.history_layout_date);
            questionText = v.findViewById(R.id.history_layout_question);
            answerText = v.findViewById(R.id.history_layout_answer);
        }
    }
}
