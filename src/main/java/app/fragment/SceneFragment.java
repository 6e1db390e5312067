package app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.SceneListBean;

import app.adapter.SceneGridAdapter;
import app.ui.base.BaseFragment;

/**
 * One page of TestActivity's role pager: the scenes of one role in a two-column grid.
 */
public class SceneFragment extends BaseFragment {

    public static SceneFragment newInstance(SceneListBean role) {
        SceneFragment fragment = new SceneFragment();
        Bundle args = new Bundle();
        args.putSerializable("scene", role);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scene;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        SceneGridAdapter adapter = new SceneGridAdapter(requireActivity());
        recyclerView.setAdapter(adapter);
        SceneListBean role = (SceneListBean) requireArguments().getSerializable("scene");
        if (role != null) {
            adapter.setNewInstance(role.getSceneList());
        }
    }
}
