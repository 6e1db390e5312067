/*
 * Shows a four-column grid of earlier result images taken from the JSON map stored under the
 * preference key result_img_uri_map, and opens Img2ImgDrawingActivity for a tapped entry.
 * bindViews creates the adapter. loadHistory fills historyList at initData and on every resume.
 * The click handler passes the entry's path together with the style set through setImgGifStyle.
 */
package app.imagepick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.HisImgOr;
import com.lv.chatgpt.bean.ImgGifStyle;
import com.lv.chatgpt.view.Img2ImgDrawingActivity;

import app.adapter.HisImageAdapter;
import app.ui.base.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GifStyleFragment extends BaseFragment {

    public RecyclerView historyRecyclerView;
    public HisImageAdapter historyAdapter;
    public ArrayList<HisImgOr> historyList = new ArrayList<>();
    /**
     * Forwarded as the IMG_SHOW_STYLE extra; until setImgGifStyle is called it is null, and the
     * extra then carries null.
     */
    public ImgGifStyle imgGifStyle;

    public static GifStyleFragment newInstance() {
        GifStyleFragment fragment = new GifStyleFragment();
        Bundle args = new Bundle();
        // The Bundle is left empty, so the fragment receives no arguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        loadHistory();
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        historyRecyclerView = view.findViewById(R.id.rvResultHistory);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        historyRecyclerView.setLayoutManager(layoutManager);
        historyAdapter = new HisImageAdapter();
        historyRecyclerView.setAdapter(historyAdapter);
        // Every click goes to openHisImgOr, but it acts only on items whose type is 0.
        historyAdapter.setOnItemClickListener(this::openHisImgOr);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }

    public final void loadHistory() {
        // The list is rebuilt only while it is empty; once it holds entries, later calls from
        // onResume reuse it and do not read preferences again.
        if (historyList == null || historyList.isEmpty()) {
            historyList = new ArrayList<>();
            try {
                Type type = new TypeToken<HashMap<String, String>>(){}.getType();
                // OriginStyleFragment reads and rewrites the same key but keeps only entries whose
                // key names an existing file, so each fragment's pruning also removes entries from
                // the store the other one reads.
                final String mapStrings = SPUtils.getInstance().getString("result_img_uri_map", "{}");
                HashMap<String, String> map = GsonUtils.fromJson(mapStrings, type);
                if (map != null && !map.isEmpty()) {
                    for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<String, String> entry = it.next();
                        // Only entries whose value is a well-formed URL are kept; for example, an
                        // empty value or a path without a scheme such as /sdcard/a.png is removed
                        // from the map. Both HisImgOr arguments receive the value.
                        if (entry != null && entry.getValue() != null && !entry.getValue().isEmpty() && URLUtil.isValidUrl(entry.getValue())) {
                            historyList.add(new HisImgOr(entry.getValue(), entry.getValue()));
                        } else {
                            it.remove();
                        }
                    }
                }
                // store the map without the dropped entries
                SPUtils.getInstance().put("result_img_uri_map", new Gson().toJson(map));
            } catch (Exception e) {
            }
        }

        // historyAdapter is null until bindViews runs; in that case the list is kept and handed to
        // the adapter on a later call. An exception during parsing leaves whatever entries were
        // already added.
        if (historyAdapter != null) {
            historyAdapter.setItems(historyList);
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void openHisImgOr(HisImgOr hisImgOr) {
        if (hisImgOr.type ==  0) {
            Intent intent = new Intent(getActivity(), Img2ImgDrawingActivity.class);
            intent.putExtra("OR_IMG_PATH",  String.valueOf(hisImgOr.hisImgCompPath));
            intent.putExtra("IMG_SHOW_STYLE",  imgGifStyle);
            startActivity(intent);
        }
    }

    public void setImgGifStyle(ImgGifStyle imgGifStyle) {
        this.imgGifStyle = imgGifStyle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gif_style;
    }
}
