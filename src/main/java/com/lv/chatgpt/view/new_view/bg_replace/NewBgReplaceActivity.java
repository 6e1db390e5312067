/*
 * Runs a background-replacement editor screen. The user picks a photo, which is compressed and
 * uploaded to a remove-background endpoint, and the returned cutout is placed as the single
 * sticker on a StickerView. The user also picks a background, either a template from a horizontal
 * list or a photo of their own. Applying the edit captures the StickerView into a bitmap and
 * switches the screen from edit mode to preview mode. In preview mode a switch toggles between the
 * watermarked and plain output, and save or share writes the bitmap to a file and the gallery.
 * Shared fields (originalPath, resultUrl, photoUri, tempFile, useOriginal and loadingDialog) carry
 * state between these asynchronous steps, and the visibility of layoutEditMode tells which mode is
 * active.
 */
package com.lv.chatgpt.view.new_view.bg_replace;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.BgReplaceBean;
import com.lv.chatgpt.bean.ListBaseBean;
import com.lv.chatgpt.custom_view.EnterSwitch;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.widget.RoundImageView;
import com.anythink.sdk.view.MyTransableImageView;
import com.lv.chatgpt.widget.sticker.StickerView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.BgReplaceAdapter;
import app.analytics.AnalyticsTracker;
import app.analytics.ActionTracker;
import app.network.ApiService;
import app.data.CacheManager;
import app.data.EventNames;
import app.data.TemplateRepository;
import app.glide.WatermarkTransformation;
import chat.network.RetrofitClient;
import com.lv.chatgpt.widget.sticker.DrawableSticker;
import com.lv.chatgpt.widget.sticker.Sticker;
import app.gen.StoragePaths;
import app.support.PermissionHelper;
import app.support.ShareUtils;
import app.support.SceneSettings;
import app.support.ShareUtil;
import app.support.GlideImageLoader;
import app.support.BitmapUtils;
import app.support.ImageSaver;
import app.support.BitmapUtil2;
import app.dialog.TitleHintDialog;
import app.dialog.LoadingDialog2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edit mode shows layoutEditMode, layoutEditBar and the title with photoView hidden; preview mode
 * reverses that. showEditedBitmap enters preview mode and handleBackInEdit leaves it.
 */
public class NewBgReplaceActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView recyclerBg;
    public ConstraintLayout layoutTools;
    public MyTransableImageView imageBack;
    public TextView textBack;
    public ConstraintLayout layoutAddImage, layoutPlaceholder, layoutClearBg, layoutEditBar, layoutBgTools, layoutEditMode;
    public StickerView stickerView;
    public RoundImageView imageBgPreview;
    public ImageView imageResult, imageClose;
    public RadioButton radioButton;
    public PhotoView photoView;
    public EnterSwitch switchBg;
    /**
     * Created lazily the first time showEditedBitmap runs and then kept; setupSwitch shows and
     * wires the watermark switch only once this field is non-null.
     */
    public WatermarkTransformation blurEffect;
    public TextView textTitle, textSubtitle, textSave;

    public View viewBtn;

    /**
     * Local path of the subject photo last picked for upload; applyPhoto writes it and uploadImage
     * reads it.
     */
    public String originalPath = "";
    /**
     * URL of the cutout returned by the server; every failed or empty response resets it to ""
     * before the error toast.
     */
    public String resultUrl = "";
    public LoadingDialog2 loadingDialog;
    /**
     * The drawable photoView held right after the edit was applied, so switching back to the
     * original view can restore it without another capture.
     */
    public Drawable previewDrawable;
    public BgReplaceAdapter bgAdapter;
    /**
     * When true, saveResult stacks the watermark logo with the bitmap before saving; when false,
     * it saves the bitmap unchanged. The switch handler is the only code that changes it.
     */
    public boolean useOriginal = true;
    /**
     * Gallery URI from the last successful save. It is reset in showEditedBitmap, so a new edit
     * forces a fresh save before sharing.
     */
    public Uri photoUri = null;
    /**
     * File written by the latest saveResult call; shareImage shares this file rather than the URI
     * it receives.
     */
    public File tempFile = null;
    /**
     * Only this suffix picks the save format in saveResult, so with ".png" the output is always
     * PNG.
     */
    public String imageSuffix = ".png";

    @Override
    public void initView() {
        // The list scrolls horizontally, and taps go to onBgItemClick.
        bgAdapter = new BgReplaceAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerBg.setLayoutManager(layoutManager);
        recyclerBg.setAdapter(bgAdapter);
        bgAdapter.setOnItemClickListener(this::onBgItemClick);

        ApiService api = RetrofitClient.getInstance().createService(ApiService.class);
        Call<ListBaseBean<BgReplaceBean>> call = api.getBgReplaceTemplates(1L, 100L);
        call.enqueue(new Callback<ListBaseBean<BgReplaceBean>>() {
            @Override
            public void onResponse(Call<ListBaseBean<BgReplaceBean>> call, Response<ListBaseBean<BgReplaceBean>> response) {
                // A null body leaves the adapter untouched. On success, one extra entry with a
                // null image is appended at the end as the slot for a user-chosen background,
                // which applyPhoto looks for as the last item.
                if (response.body() != null) {
                    List<BgReplaceBean> data = response.body().getRows();
                    data.add(new BgReplaceBean(0l, null, 1));
                    bgAdapter.setList(data);
                }
            }

            @Override
            public void onFailure(Call<ListBaseBean<BgReplaceBean>> call, Throwable t) {
                // On network failure, the list comes from TemplateRepository instead, so the
                // picker still has entries offline.
                bgAdapter.setList(TemplateRepository.getInstance().getBgReplaceList());
            }
        });
    }

    /**
     * Marks only the tapped item as checked and refreshes the list. Template items (type 0) load
     * straight into the background preview. For the custom slot, the stored image is reused only
     * when the preview is hidden and the slot already has an image; otherwise the gallery opens in
     * background mode. For example, after Clear Background empties the slot, tapping it always
     * opens the picker.
     */
    private void onBgItemClick(BaseQuickAdapter a, View v, int pos) {
        BgReplaceBean data = (BgReplaceBean) a.getItem(pos);
        List<BgReplaceBean> list = a.getData();
        for (int i = 0; i < list.size(); i++) {
            BgReplaceBean bean = list.get(i);
            bean.setChecked(i == pos);
        }
        // The same list object is passed back so the adapter redraws the new checked flags.
        this.bgAdapter.setList(list);
        if (data.getType() == 0) {
            if (imageBgPreview != null) {
                imageBgPreview.setVisibility(View.VISIBLE);
                Glide.with(this).load(data.getImgUrl()).into(imageBgPreview);

            }
        } else {
            if (null != imageBgPreview && imageBgPreview.getVisibility() == View.GONE && data.getImgUrl() != null) {
                imageBgPreview.setVisibility(View.VISIBLE);
                Glide.with(this).load(data.getImgUrl()).into(imageBgPreview);
            } else {
                pickPhotos(true);
            }
        }
    }

    @Override
    public void initData() {
        // Binds every view and sets the starting edit-mode visibility: edit mode and edit bar
        // shown, photoView and background tools hidden.
        recyclerBg = findViewById(R.id.recyclerBg);
        layoutTools = findViewById(R.id.layoutTools);
        imageBack = findViewById(R.id.imageBack);
        textBack = findViewById(R.id.textBack);

        layoutAddImage = findViewById(R.id.layoutAddImage);
        stickerView = findViewById(R.id.stickerView);
        imageBgPreview = findViewById(R.id.imageBgPreview);
        imageResult = findViewById(R.id.imageResult);
        layoutPlaceholder = findViewById(R.id.layoutPlaceholder);
        layoutClearBg = findViewById(R.id.layoutClearBg);
        radioButton = findViewById(R.id.radioButton);
        layoutEditMode = findViewById(R.id.layoutEditMode);
        layoutEditMode.setVisibility(View.VISIBLE);
        switchBg = findViewById(R.id.switchBg);
        photoView = findViewById(R.id.photoView);
        photoView.setVisibility(View.GONE);
        layoutEditBar = findViewById(R.id.layoutEditBar);
        layoutEditBar.setVisibility(View.VISIBLE);
        textTitle = findViewById(R.id.textTitle);
        textTitle.setVisibility(View.VISIBLE);
        textSubtitle = findViewById(R.id.textSubTitle);

        //bg tools
        layoutBgTools = findViewById(R.id.layoutBgTools);
        layoutBgTools.setVisibility(View.GONE);
        textSave = findViewById(R.id.textSave);
        imageClose = findViewById(R.id.imageClose);
        viewBtn = findViewById(R.id.viewBtn);
        imageBack.setOnClickListener(this);
        layoutAddImage.setOnClickListener(this);
        layoutClearBg.setOnClickListener(this);
        layoutEditBar.setOnClickListener(this);
        textSave.setOnClickListener(this);
        imageClose.setOnClickListener(this);
        viewBtn.setOnClickListener(this);
        // Deleting the sticker brings back the add-image placeholder. Touching it restores the
        // handles that applyEdit hides before capture. The replace action reopens the picker for a
        // new subject.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDeleted(Sticker sticker) {
                if (layoutPlaceholder != null) {
                    layoutPlaceholder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                if (stickerView != null && !stickerView.isShowIcons()) {
                    stickerView.setShowIcons(true);
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerReplace(Sticker sticker) {
                pickPhotos(false);
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }

            @Override
            public void onStickerAdded(Sticker sticker) {

            }
        });


    }

    /**
     * isRefreshBg chooses what the picked photo becomes: true makes it the background in the
     * custom slot; false makes it the subject, which is then uploaded for background removal.
     */
    public final void pickPhotos(boolean isRefreshBg) {
        EasyPhotos.createAlbum(this, true, false, GlideImageLoader.getInstance())
                .setFileProviderAuthority(MyApplication.getInstance().getPackageName() + ".fileprovider")
                .setPuzzleMenu(false)
                .start(new SelectCallback() {
                    private void onFinish() {
                        uploadImage();
                    }

                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean b) {
                        // An empty or null selection only shows a toast, and nothing else changes.
                        if (ObjectUtils.isEmpty(photos)) {
                            ToastUtils.showShort(R.string.please_select_the_picture);
                            return;
                        }
                        // The selection is applied through runOnUiThread because applyPhoto
                        // changes views and the adapter.
                        runOnUiThread(() -> applyPhoto(photos, isRefreshBg));
                    }

                    private void applyPhoto(ArrayList<Photo> photos, boolean isRefreshBg) {
                        // The activity may have finished while the album was open, so nothing is
                        // applied to a dead screen.
                        if (ActivityUtils.isActivityAlive(NewBgReplaceActivity.this)) {
                            // Only the first selected photo is used; both its URI and its file
                            // path are read.
                            Uri imgUri = photos.get(0).uri;
                            String imgPath = photos.get(0).path;
                            if (isRefreshBg) {
                                List<BgReplaceBean> list = bgAdapter.getData();
                                // An empty adapter list, for example before the template request
                                // has returned, ends here without showing the preview.
                                if (list.isEmpty()) {
                                    return;
                                } else {
                                    BgReplaceBean bean = list.get(list.size() - 1);
                                    // Only a type-1 last entry takes the picked URI. The preview
                                    // is shown with the photo either way.
                                    if (bean.getType() == 1) {
                                        bean.setImgUrl(imgUri);
                                        bgAdapter.setData(list.size() - 1, bean);
                                        bgAdapter.notifyItemChanged(list.size() - 1);
                                    }
                                }
                                if (imageBgPreview != null) {
                                    imageBgPreview.setVisibility(View.VISIBLE);
                                    Glide.with(NewBgReplaceActivity.this).load(imgUri).into(imageBgPreview);
                                }
                            } else {
                                // The path must be stored before onFinish, because uploadImage
                                // reads originalPath.
                                originalPath = imgPath;
                                runOnUiThread(this::onFinish);
                            }


                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_bg_replace;
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click registered in initData by view id.
        int i = view.getId();
        if (i == R.id.imageBack) {
            // In preview mode, the first back tap returns to edit mode instead of closing the
            // screen.
            if (handleBackInEdit()) {
                return;
            }
            finish();

        } else if (i == R.id.layoutEditBar) {
            // Applying the edit needs both a cutout sticker and a visible background; each missing
            // piece has its own toast.
            if (null != stickerView && stickerView.getStickerCount() < 1) {
                ToastUtils.showShort(R.string.please_select_the_image);
                return;
            }
            if (null != imageBgPreview && imageBgPreview.getVisibility() == View.GONE) {
                ToastUtils.showShort(R.string.please_select_the_background);
                return;
            }
            applyEdit();

        } else if (i == R.id.layoutAddImage) {
            // Once a sticker exists, this tile does nothing; a new subject comes through the
            // sticker's replace action instead.
            if (null != stickerView && stickerView.getStickerCount() > 0) {
                return;
            }
            pickPhotos(false);

        } else if (i == R.id.layoutClearBg) {
            // Hides and empties the preview, clears the image in each custom slot and unchecks
            // every item, so the next tap on the custom slot opens the picker.
            if (imageBgPreview != null) {
                imageBgPreview.setVisibility(View.GONE);
                imageBgPreview.setImageResource(0);
            }
            List<BgReplaceBean> list = bgAdapter.getData();
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getType() == 1) {
                    list.get(j).setImgUrl(null);
                }
                list.get(j).setChecked(false);
            }
            bgAdapter.setList(list);

        } else if (i == R.id.imageClose || i == R.id.viewBtn) {
            // Logs the share event to both trackers before the permission check.
            String eventId = EventNames.clickShareTimes;
            ActionTracker.onEvent(this, eventId, eventId, eventId);
            AnalyticsTracker.logEvent(EventNames.clickShareTimes);

            // 检查必要权限
            PermissionHelper helper = new PermissionHelper();
            // 基于存储权限直接执行
            if (helper.hasStoragePermission(this)) {
                // If this edit is already saved (photoUri and tempFile set), that file is shared.
                // Otherwise saveResult(true) saves it first and shares from the gallery-insert
                // callback.
                if (null != photoUri && tempFile != null) {
                    shareImage(photoUri);
                } else
                    saveResult(true);
            } else {
                helper.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        // A denied request shows a permission hint in the loading dialog, and
                        // onTimeout dismisses it 2000 ms later.
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog2(NewBgReplaceActivity.this);
                        }
                        loadingDialog.showImage(R.drawable.icon_permission, getResources().getString(R.string.permission_requesting), false);
                        if (ActivityUtils.isActivityAlive(NewBgReplaceActivity.this)) {
                            loadingDialog.show();
                        }

                        // 2秒后关闭弹窗
                        ThreadUtils.runOnUiThreadDelayed(this::onTimeout, 2000);
                    }

                    // When the permission can no longer be requested, a hint dialog is shown whose
                    // listener opens the app settings.
                    @Override
                    public void onPermanentlyDenied() {
                        // 显示权限设置提示
                        TitleHintDialog.newInstance(getString(R.string.permission_required), getString(R.string.no_permission)).setListener(this::openSettings).show(getSupportFragmentManager(), "");
                    }

                    private void onTimeout() {
                        if (loadingDialog != null && ActivityUtils.isActivityAlive(NewBgReplaceActivity.this)) {
                            loadingDialog.dismissLoading();
                        }
                    }

                    @Override
                    public void onGranted() {
                        // Uses the same share-or-save rule as the branch above.
                        if (null != photoUri && tempFile != null) {
                            shareImage(photoUri);
                        } else
                            saveResult(true);
                    }

                    private void openSettings() {
                        ShareUtils.openAppSettings(NewBgReplaceActivity.this);
                    }


                });
            }
        } else if (i == R.id.textSave) {
            // 检查必要权限
            PermissionHelper helper = new PermissionHelper();
            // 基于存储权限直接执行
            if (helper.hasStoragePermission(this)) {
                // Saving uses the same permission flow as sharing but passes false, so the file is
                // only written and added to the gallery.
                saveResult(false);
            } else {
                helper.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog2(NewBgReplaceActivity.this);
                        }
                        loadingDialog.showImage(R.drawable.icon_permission, getResources().getString(R.string.permission_requesting), false);
                        if (ActivityUtils.isActivityAlive(NewBgReplaceActivity.this)) {
                            loadingDialog.show();
                        }

                        // 2秒后关闭弹窗
                        ThreadUtils.runOnUiThreadDelayed(this::onTimeout, 2000);
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        // 显示权限设置提示
                        TitleHintDialog.newInstance(getString(R.string.permission_required), getString(R.string.no_permission)).setListener(this::openSettings).show(getSupportFragmentManager(), "");
                    }

                    private void onTimeout() {
                        if (loadingDialog != null && ActivityUtils.isActivityAlive(NewBgReplaceActivity.this)) {
                            loadingDialog.dismissLoading();
                        }
                    }

                    @Override
                    public void onGranted() {
                        saveResult(false);
                    }

                    private void openSettings() {
                        ShareUtils.openAppSettings(NewBgReplaceActivity.this);
                    }


                });
            }
        }
    }

    /**
     * Error exit for failures caught outside the network callback.
     */
    private void showNetworkError() {
        ToastUtils.showShort(R.string.network_error);
        showLoading(false);
    }

    /**
     * Shows the loading dialog, compresses the picked photo, posts it as a multipart file, reads
     * "imageUrl" from the JSON reply and loads that URL with Glide. Once the image is ready, it
     * replaces every sticker with the cutout. Each failure path shows a toast and hides the
     * loading dialog.
     */
    public final void uploadImage() {
        showLoading(true);
        try {
            Map<String, RequestBody> map = new HashMap<>();
            // compressImage throws if the path has no dot, because lastIndexOf returns -1. The
            // outer catch then reports a network error.
            File file = compressImage(new File(originalPath));
            // On this early return the loading dialog started above is dismissed here.
            if (file == null) {
                ToastUtils.showShort(R.string.save_failure);
                showLoading(false);
                return;
            }
            // 以 multipart 文件字段上传
            map.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), file));
            Call<JsonObject> call = RetrofitClient.getInstance().createService(ApiService.class).removeBackground(map);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        // A body containing this resource string is treated as a token response.
                        // It clears the result, dismisses the loading dialog and returns.
                        if (String.valueOf(response.body()).contains(getResources().getString(R.string.get_upload_token))) {
                            resultUrl = "";
                            showLoading(false);
                            return;
                        }
                        JsonObject jsonObject = response.body();
                        String imgUrl;
                        resultUrl = "";
                        if (jsonObject != null) {
                            // If the reply has no "imageUrl" member, get returns null and the call
                            // throws. The catch below turns that into the network-error toast.
                            imgUrl = jsonObject.get("imageUrl").getAsString();
                            // A blank URL leaves resultUrl empty, so the check that follows
                            // reports a network error.
                            if (imgUrl != null && !imgUrl.trim().isEmpty()) {
                                resultUrl = imgUrl;
                            }

                        }

                        // An empty resultUrl here means either a null body or a blank URL.
                        if (resultUrl == null || TextUtils.isEmpty(resultUrl)) {
                            resultUrl = "";
                            ToastUtils.showShort(R.string.network_error);
                            showLoading(false);
                            return;
                        }
                        if (ActivityUtils.isActivityAlive(NewBgReplaceActivity.this)) {
                            if (layoutPlaceholder != null) {
                                layoutPlaceholder.setVisibility(View.GONE);
                            }
                            if (imageResult != null)
                                Glide.with(NewBgReplaceActivity.this).load(resultUrl).addListener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        runOnUiThread(this::onFailed);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        runOnUiThread(() -> onReady(resource));
                                        return false;
                                    }

                                    private void onReady(Drawable resource) {
                                        if (layoutPlaceholder != null) {
                                            layoutPlaceholder.setVisibility(View.GONE);
                                        }
                                        // Removing all stickers first keeps exactly one cutout on
                                        // the canvas, even when a replacement is uploaded.
                                        stickerView.removeAllStickers();
                                        DrawableSticker sticker = new DrawableSticker(resource);
                                        stickerView.addSticker(sticker);
                                        // The loading dialog stays up until the image has loaded,
                                        // not just until the server replies.
                                        showLoading(false);
                                    }

                                    private void onFailed() {
                                        ToastUtils.showShort(R.string.network_error);
                                        showLoading(false);
                                    }
                                }).into(imageResult);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        resultUrl = "";
                        ToastUtils.showShort(R.string.network_error);
                        showLoading(false);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    ToastUtils.showShort(R.string.network_error);
                    showLoading(false);


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Catches errors raised before the request is queued, such as a failed bitmap decode
            // during compression.
            runOnUiThread(this::showNetworkError);
        }

    }

    /**
     * Enters preview mode by hiding the edit controls and showing photoView with the captured
     * bitmap. Clearing photoUri means the next share saves this new result instead of reusing an
     * older file.
     */
    public final void showEditedBitmap(Bitmap bitmap) {
        photoUri = null;

        if (layoutEditBar != null) {
            layoutEditBar.setVisibility(View.GONE);
        }
        if (textTitle != null) {
            textTitle.setVisibility(View.GONE);
        }
        if (layoutBgTools != null) {
            layoutBgTools.setVisibility(View.VISIBLE);
        }
        if (layoutEditMode != null) {
            layoutEditMode.setVisibility(View.GONE);
        }
        if (photoView != null) {
            photoView.setVisibility(View.VISIBLE);
            if (blurEffect == null) {
                // Built only once: a drawable resource turned into a bitmap with radius 20. Its
                // existence is what setupSwitch checks.
                Bitmap bitmap2 = ImageUtils.drawable2Bitmap(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_r12_fff_with_hidden_shadow, getTheme()));
                blurEffect = new WatermarkTransformation(true, bitmap2).setRadius(20);
            }
            // setupSwitch is called only after the drawable is set, so previewDrawable captures
            // the loaded edit rather than an older image.
            Glide.with(this).load(bitmap).into(new ImageViewTarget<Drawable>(photoView) {
                @Override
                public void setResource(Drawable resource) {
                    photoView.setImageDrawable(resource);
                    setupSwitch();
                }
            });
        }
        showLoading(false);
    }

    /**
     * Remembers the current preview drawable and wires the switch. Turning it off needs an unlock
     * from CacheManager: without one the subscription screen opens and nothing changes. With one,
     * useOriginal becomes false and a fresh StickerView capture is shown. Turning it back on sets
     * useOriginal to true and restores the saved preview.
     */
    public final void setupSwitch() {
        if (photoView.getDrawable() != null) {
            previewDrawable = photoView.getDrawable();
        }
        if (blurEffect != null) {
            switchBg.setVisibility(View.VISIBLE);
            switchBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (switchBg.isChecked()) {
                        if (CacheManager.getInstance().hasAnyUnlock()) {
                            switchBg.setChecked(false);
                            useOriginal = false;
                            // previewDrawable is the placeholder, so the old image stays visible
                            // while the new capture loads.
                            Glide.with(NewBgReplaceActivity.this).load(BitmapUtil2.captureView(stickerView)).placeholder(previewDrawable).into(new ImageViewTarget<Drawable>(photoView) {
                                @Override
                                public void setResource(Drawable resource) {
                                    photoView.setImageDrawable(resource);
                                }
                            });
                        } else {
                            openSubscribe();
                        }

                    } else {
                        // The handler sets the checked state itself after reading it, so the
                        // visible state follows useOriginal.
                        switchBg.setChecked(true);
                        useOriginal = true;
                        if (previewDrawable != null)
                            photoView.setImageDrawable(previewDrawable);
                    }
                }
            });
        }
    }

    public final void openSubscribe() {
        // Both the switch and a cancelled loading dialog lead here, with the "normal_subscription"
        // source string.
        NewSubscribeActivity.start(this, "normal_subscription");
    }

    @Override
    public void onBackPressed() {
        // Same back rule as the back button: leaving preview mode takes priority over finishing.
        if (handleBackInEdit()) {
            return;
        }
        super.onBackPressed();
    }

    /// 保存文件到本地
    public final void saveResult(Boolean isShare) {
        // Builds a unique name from the current time in milliseconds plus imageSuffix inside
        // StoragePaths.bgDir. For example, ".png" gives a name such as 1700000000000.png.
        tempFile = new File(StoragePaths.bgDir + System.currentTimeMillis() + imageSuffix);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        // The saving dialog is shown only while the activity is alive, but the save task runs
        // either way.
        if (ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this);
            }
            loadingDialog.showImage(R.drawable.icon_loading, getResources().getString(R.string.saving), true);
            loadingDialog.show();
        }
        // Read on the UI thread before the background task starts, so the preview must hold a
        // BitmapDrawable at this point.
        BitmapDrawable resultImg = (BitmapDrawable) photoView.getDrawable();
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    // Picks the format from the suffix, matching only all-lowercase or
                    // all-uppercase spellings; PNG is the default.
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                    if (imageSuffix.contains("jpg") || imageSuffix.contains("JPG") || imageSuffix.contains("jpeg") || imageSuffix.contains("JPEG")) {
                        format = Bitmap.CompressFormat.JPEG;
                    } else if (imageSuffix.contains("webp") || imageSuffix.contains("WEBP")) {
                        format = Bitmap.CompressFormat.WEBP;
                    }
                    Bitmap bitmap = resultImg.getBitmap();
                    // With useOriginal, the bitmap is stacked with the watermark logo using the
                    // "#F5F6F7" color. The logo is scaled to the bitmap's width, so a
                    // 1080-pixel-wide result gets a 1080-pixel-wide logo, with English or Chinese
                    // artwork chosen by SceneSettings.
                    Bitmap compressBitmap = useOriginal ? BitmapUtils.stackBitmaps("#F5F6F7", bitmap, BitmapUtils.scaleBitmapToWidth(ImageUtils.getBitmap(SceneSettings.isEnglish() ? R.drawable.logo_watermark : R.drawable.logo_watermark_zh), bitmap.getWidth())) : bitmap;
                    return ImageUtils.save(compressBitmap, tempFile, format);
                } catch (Exception e) {
                    // Any exception while building or writing the bitmap becomes false, which
                    // leads to the save-failure toast.
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean isSuccess) {
                if (ActivityUtils.isActivityAlive(NewBgReplaceActivity.this)) {
                    // A failed save shows a toast and dismisses the dialog at once, skipping the
                    // gallery insert.
                    if (!Boolean.TRUE.equals(isSuccess)) {
                        ToastUtils.showShort(R.string.save_failure);
                        finishSave();
                        return;
                    }
                    if (loadingDialog != null) {
                        // The success text is shown only when the save returned true.
                        loadingDialog.showImage(R.drawable.done_plain, getResources().getString(R.string.save_success), false);
                        // The gallery insert runs only when the dialog exists. Its callback stores
                        // photoUri, so later shares reuse it, and it shares right away when the
                        // caller asked to.
                        ImageSaver.insertIntoGallery(tempFile, uri -> {
                            photoUri = uri;
                            if (isShare)
                                shareImage(photoUri);
                        });
                    }
                    // The success message stays visible for 2000 ms before the dialog closes.
                    ThreadUtils.runOnUiThreadDelayed(this::finishSave, 2000);
                }
            }

            private void finishSave() {
                if (ActivityUtils.isActivityAlive(NewBgReplaceActivity.this) && loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
            }
        });
    }

    /**
     * Prepares the upload copy. It keeps the original extension, chooses JPEG unless the extension
     * mentions PNG or WEBP, rotates the image about its center by its EXIF angle, and scales it to
     * a width of 1024. The result is written under StoragePaths.dcimAiDir, and null is returned if
     * the write fails.
     */
    public final File compressImage(File file) {
        String suffix = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        File tempImage = new File(StoragePaths.dcimAiDir + System.currentTimeMillis() + suffix);
        if (!tempImage.exists()) {
            tempImage.mkdirs();
        }
        if (suffix.contains("PNG") || suffix.contains("png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (suffix.contains("WEBP") || suffix.contains("webp")) {
            format = Bitmap.CompressFormat.WEBP;
        }
        Bitmap sourceBitmap = ImageUtils.getBitmap(file);
        // 矫正旋转角度
        int degree = ImageUtils.getRotateDegree(file.getAbsolutePath());
        // Rotation comes before scaling, so the width and height used below are the upright
        // dimensions.
        Bitmap correctBitmap = ImageUtils.rotate(sourceBitmap, degree, sourceBitmap.getWidth() / 2.0F, sourceBitmap.getHeight() / 2.0F, true);

        int maxWidth = 1024;
        // The height keeps the aspect ratio and is truncated by intValue. A 3000x4000 upright
        // photo gives 4000 / 3000 × 1024 = 1365.33, so the target is 1024x1365.
        int maxHeight = BigDecimal.valueOf((float) correctBitmap.getHeight() / (float) correctBitmap.getWidth() * maxWidth).intValue();
        // 压缩图片
        Bitmap realBitmap = ImageUtils.compressByScale(correctBitmap, maxWidth, maxHeight);
        boolean saveSuccess = ImageUtils.save(realBitmap, tempImage, format);
        return saveSuccess ? tempImage : null;
    }

    /**
     * Shares tempFile, the file from the latest saveResult call, with the "share" string as the
     * chooser title.
     */
    public void shareImage(Uri imgUri){
        ShareUtil.shareFile(this, tempFile, getResources().getString(R.string.share));
    }

    /**
     * Returns true and restores edit mode only when preview mode is active, meaning layoutEditMode
     * is GONE. Otherwise it returns false so the caller finishes normally. It hides the switch and
     * photoView and puts back the corner radius of 16 that applyEdit removed.
     */
    public final boolean handleBackInEdit() {
        if (layoutEditMode != null && layoutEditMode.getVisibility() == View.GONE) {
            layoutEditMode.setVisibility(View.VISIBLE);
            if (layoutBgTools != null) {
                layoutBgTools.setVisibility(View.GONE);
                switchBg.setVisibility(View.GONE);
            }
            if (layoutEditBar != null) {
                layoutEditBar.setVisibility(View.VISIBLE);
            }
            if (textTitle != null) {
                textTitle.setVisibility(View.VISIBLE);
            }
            if (photoView != null) {
                photoView.setVisibility(View.GONE);
            }
            if (imageBgPreview != null) {
                imageBgPreview.setCornerRadius(16);
            }
            return true;
        }
        return false;
    }

    public final void applyEdit() {
        // The loading dialog opens first; every failure below closes it through
        // showErrorAndRestore.
        showLoading(true);
        if (stickerView == null) {
            showErrorAndRestore(getResources().getString(R.string.operation_failed));
            return;
        }
        // Sticker handles are hidden and the preview's corner radius is set to 0 just before the
        // capture. handleBackInEdit and the sticker touch handler undo these changes later.
        stickerView.setShowIcons(false);
        if (imageBgPreview != null) {
            imageBgPreview.setCornerRadius(0);
        }
        try {
            Bitmap bitmap = BitmapUtil2.captureView(stickerView);
            // A null capture is handled like an exception: toast, close the dialog, show the
            // handles again.
            if (bitmap == null) {
                showErrorAndRestore(getResources().getString(R.string.operation_failed));
                return;
            }
            showEditedBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            showErrorAndRestore(getResources().getString(R.string.operation_failed));
        }
    }

    /**
     * Shared failure exit for applyEdit: shows the message, closes the loading dialog and shows
     * the sticker handles again.
     */
    public final void showErrorAndRestore(String text) {
        ToastUtils.showShort(text);
        showLoading(false);
        if (stickerView != null) {
            stickerView.setShowIcons(true);
        }
    }

    @Override
    public void onDestroy() {
        // Closes any open loading dialog before the activity goes away; errors here are ignored.
        try {
            showLoading(false);
        } catch (Exception e) {
            //do nothing
        }
        super.onDestroy();
    }

    /**
     * Cancel listener for the loading dialog; cancelling opens the subscription screen.
     */
    public LoadingDialog2.CancelListener dismissCallback = this::onLoadingCancel;

    private void onLoadingCancel() {
        openSubscribe();
    }

    /**
     * Showing reuses or creates the dialog and adds the cancel listener once. The dialog is
     * dismissible only when CacheManager reports no unlock. Hiding dismisses the dialog only if it
     * is showing and then drops it, so the next show builds a new dialog; nothing happens once the
     * activity is no longer alive.
     */
    public final void showLoading(boolean show) {
        if (ActivityUtils.isActivityAlive(this)) {
            if (show) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(this);
                }
                if (loadingDialog.getCancelListener() == null) {
                    loadingDialog.setCancelListener(dismissCallback);
                }
                loadingDialog.showImageDismissible(R.drawable.icon_loading, getResources().getString(R.string.removing_background), true, !CacheManager.getInstance().hasAnyUnlock());
                loadingDialog.show();
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismissLoading();
                    loadingDialog = null;
                }
            }
        }
    }
}
