/*
 * Shows a grouped list of image styles for image-to-image generation and opens
 * Img2ImgChooseActivity with the tapped style. The style list is fetched from the server on an io
 * thread when the view is built, then given localized names and shown on the main thread. An
 * empty, null or failed result falls back to styles held in StyleOptions. AutoDispose ties the
 * request to the activity lifecycle, so a result arriving after the screen is gone is dropped.
 */
package com.lv.chatgpt.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ImgGifStyle;
import com.lv.chatgpt.bean.ImgGifStyles;
import com.lv.chatgpt.bean.ImgStyleName;
import com.lv.chatgpt.view.old.Img2ImgChooseActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.gen.StyleOptions;

import com.uber.autodispose.AutoDispose;

import app.adapter.StyleGroupAdapter;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.support.IdGenerator;
import app.remote.WoaiTranslator;

import java.util.ArrayList;
import java.util.List;

/**
 * 图转图风格列表Activity
 */
public class Img2ImgActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;

    public StyleGroupAdapter adapter;

    public ImageView backButton;

    public List<ImgGifStyles> styleList = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();

        // The emitted value only starts the chain; fetchStyles ignores it.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(integer -> fetchStyles(integer))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showStyles, this::onLoadError);
    }

    @Override
    public void initData() {
        super.initData();

        backButton = findViewById(R.id.show_back_image);
        recyclerView = findViewById(R.id.i2i_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StyleGroupAdapter();
        recyclerView.setAdapter(adapter);
        // 绑定样式源
        adapter.setItems(styleList);

        adapter.setListener(new StyleGroupAdapter.OnGifStyleClickListener() {
            @Override
            public void onStyleSelected(ImgGifStyle style) {
                Intent intent = new Intent(Img2ImgActivity.this, Img2ImgChooseActivity.class);
                intent.putExtra("IMG_SHOW_STYLE", style);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(this);
    }

    public final void showStyles(List<ImgGifStyles> list) {
        String name;
        // Chinese devices use the code "cn" and others use the code from
        // IdGenerator.getLanguage2(). The chosen code is compared with the lang of each style
        // name.
        String lang = IdGenerator.isChinese() ? "cn" : IdGenerator.getLanguage2();
        if (list != null && !list.isEmpty()) {
            // 取出样式对应的语言包名称
            for (ImgGifStyles item : list) {
                if (item == null || item.styleNames == null || item.styleNames.isEmpty()) {
                    continue;
                }
                // The first name whose lang matches is copied into styleName. A group with no
                // match, or with no names, keeps its existing styleName. For example, with lang
                // "cn" and names for "en" and "cn", the "cn" name is used.
                for (ImgStyleName style : item.styleNames) {
                    if (style == null) {
                        continue;
                    }
                    if (style.lang.equals(lang)) {
                        name = style.name;
                        item.styleName = name;
                        break;
                    }
                }
            }
            // Clear followed by addAll keeps the same list object, so the list bound to the
            // adapter in initData stays in step.
            styleList.clear();
            styleList.addAll(list);

            adapter.setItems(styleList);
            adapter.notifyDataSetChanged();
        } else {
            loadDefaultStyles();
        }
    }

    public final void loadDefaultStyles() {
        // Defaults are only loaded when nothing is shown yet, so a list already on screen is kept
        // when a later result is empty or fails.
        if (styleList == null || styleList.isEmpty()) {
            if (StyleOptions.getInstance().gifStyles.isEmpty()) {
                styleList = StyleOptions.getInstance().buildGifStyles();
            } else {
                // From here styleList is the same object as the gifStyles list of StyleOptions, so
                // a later clear and refill in showStyles changes that shared list too.
                styleList = StyleOptions.getInstance().gifStyles;
            }
            adapter.setItems(styleList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.show_back_image) {
            finish();
        }
    }


    public static List fetchStyles(Integer type) throws Exception {
        return WoaiTranslator.fetchGifStyles();
    }

    /**
     * Any error thrown by fetchStyles falls back to the default styles instead of showing an
     * error.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        loadDefaultStyles();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_img2img;
    }

}
