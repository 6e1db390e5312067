/*
 * Shows previously generated result images in a four-column grid and reopens the drawing screen
 * from one of them. The list is built from a JSON map stored through SPUtils; unusable entries are
 * pruned and the map is written back. bindViews creates the adapter, and both initData and
 * onResume fill it. Clicking an item of type 0 starts the drawing activity with that item's path
 * and the bean given to setBean, then finishes the current activity.
 */
package img2img;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HisImageAdapter;
import app.ui.base.BaseFragment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.HisImgOr;
import com.lv.chatgpt.bean.ImageToImageBean;
import com.lv.chatgpt.view.new_view.image_to_image.NewImg2ImgDrawingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResultFragment extends BaseFragment {

    public HisImageAdapter adapter;
    public ArrayList<HisImgOr> hisImgList = new ArrayList<>();
    public RecyclerView recyclerView;
    public ImageToImageBean imageBean;

    public ResultFragment() {

    }

    public static ResultFragment newInstance() {
        Bundle args = new Bundle();
        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setBean(ImageToImageBean bean) {
        this.imageBean = bean;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_result;
    }

    @Override
    public void initData() {
        super.initData();
        loadHistory();

    }

    @Override
    public void bindViews(View v) {
        super.bindViews(v);

        recyclerView = v.findViewById(R.id.rv_result);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new HisImageAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onHisImgClicked);
    }


    /**
     * Items of any other type are ignored. The launched screen receives hisImgCompPath as its
     * source image.
     */
    private void onHisImgClicked(HisImgOr item) {
        if (item.type == 0) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(getActivity(), NewImg2ImgDrawingActivity.class);
                intent.putExtra("OR_IMG_PATH", String.valueOf(item.hisImgCompPath));
                intent.putExtra("IMG_SHOW_STYLE", imageBean);

                startActivity(intent);
                activity.finish();
            }
        }
    }


    public final void loadHistory() {
        // The list is loaded only while it is empty. A map with no valid entries leaves it empty,
        // so every later call reads storage again.
        if (hisImgList == null || hisImgList.isEmpty()) {
            hisImgList = new ArrayList<>();
            try {
                String resultImgMapStr = SPUtils.getInstance().getString("result_img_uri_map", "{}");
                HashMap<String, String> resultImgMap = GsonUtils.fromJson(resultImgMapStr, new TypeToken<HashMap<String, String>>() {
                }.getType());
                if (resultImgMap != null) {
                    Iterator<Map.Entry<String, String>> iterator = resultImgMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        // Keeps only entries whose value is a non-empty URL accepted by URLUtil,
                        // and uses that value for both paths of the item. Other entries are
                        // removed through the iterator so the loop can continue.
                        if (entry != null && entry.getValue() != null && !entry.getValue().isEmpty() && URLUtil.isValidUrl(entry.getValue()))
                            hisImgList.add(new HisImgOr(entry.getValue(), entry.getValue()));
                        else iterator.remove();
                    }
                }
                // Writes the pruned map back under the same key. Any exception while parsing,
                // pruning or saving is swallowed, and the items added before it are kept.
                SPUtils.getInstance().put("result_img_uri_map", new Gson().toJson(resultImgMap));
            } catch (Exception ignored) {
            }
        }
        // The adapter is null until bindViews runs. The list is kept and shown on the next call.
        if (adapter != null) {
            adapter.setItems(hisImgList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }
}
