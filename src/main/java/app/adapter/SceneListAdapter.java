package app.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SceneListTypeBean;
import com.lv.chatgpt.bean.SceneTypeBean;

/**
 * Keyboard scene groups: each row shows the group name, an add button (reported through the
 * child-click listener) and the group's phrases; tapping a phrase reports it to the edit listener.
 */
public class SceneListAdapter extends BaseQuickAdapter<SceneListTypeBean, BaseViewHolder> {
    /**
     * Null until set; a phrase tap then does nothing.
     */
    public OnEditClickListener editClickListener;

    public SceneListAdapter() {
        super(R.layout.item_scene_list);

        addChildClickViewIds(R.id.iv_add_scene);
    }

    public void setOnEditClickListener(OnEditClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SceneListTypeBean item) {
        holder.setText(R.id.tv_scene_title, item.getScene());

        RecyclerView phrases = holder.getView(R.id.rv_scene_types);
        phrases.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        PhraseAdapter phraseAdapter = new PhraseAdapter();
        phrases.setAdapter(phraseAdapter);
        phraseAdapter.setList(item.getSceneDetailsBean());
        phraseAdapter.setOnItemClickListener(this::onPhraseClick);
    }

    private void onPhraseClick(BaseQuickAdapter<?, ?> adapter, android.view.View view, int position) {
        if (editClickListener != null) {
            editClickListener.onEditClick((SceneTypeBean) adapter.getData().get(position));
        }
    }

    public interface OnEditClickListener {
        void onEditClick(SceneTypeBean item);
    }

    /**
     * One phrase of a group, shown by its name.
     */
    public static class PhraseAdapter extends BaseQuickAdapter<SceneTypeBean, BaseViewHolder> {
        public PhraseAdapter() {
            super(R.layout.common_label_item_keyboard_chat);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, SceneTypeBean item) {
            holder.setText(R.id.text, item.scene);
        }
    }
}
