/*
 * Lets the user cut a subject out of a photo and place it over a chosen background, then export,
 * save or share the result. A picked photo is compressed and uploaded to the removeBackground
 * endpoint, and the returned image URL is loaded and added as the only sticker in stickerView.
 * Background choices from StyleOptions fill a horizontal list and are shown in bgPreview. Saving
 * captures stickerView as a bitmap and switches to a result screen in photoView, where vipSwitch
 * decides whether a banner is stacked on when the file is written. photoUri, outputFile and
 * loadingDialog are shared between the save, share and loading paths.
 */
package com.lv.chatgpt.view;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BgSelectAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.BG;
import com.lv.chatgpt.custom_view.EnterSwitch;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.widget.RoundImageView;
import com.anythink.sdk.view.MyTransableImageView;
import com.lv.chatgpt.widget.sticker.StickerView;

import app.gen.StoragePaths;
import app.gen.StyleOptions;

import app.data.CacheManager;
import app.data.EventNames;

import app.dialog.LoadingDialog2;

import com.bumptech.glide.load.engine.GlideException;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.net.ApiClient;

import app.network.ApiService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.lv.chatgpt.widget.sticker.DrawableSticker;
import com.lv.chatgpt.widget.sticker.Sticker;

import app.support.BitmapUtil2;
import app.support.BitmapUtils;
import app.support.GlideImageLoader;
import app.support.IdGenerator;
import app.support.ShareUtil;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;

import app.glide.WatermarkTransformation;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public class BgReplaceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references are bound in initData; initView calls bgAdapter.setItems, so initData has to
     * run before it.
     */
    public ConstraintLayout rootLayout;
    public MyTransableImageView backButton;
    public TextView titleView;
    public ConstraintLayout pickLayout;
    public StickerView stickerView;
    public RoundImageView bgPreview;
    public ImageView resultImageView;
    public ConstraintLayout loadingLayout;
    public ConstraintLayout deleteLayout;
    public RadioButton radioButton;
    public RecyclerView bgRecyclerView;
    public BgSelectAdapter bgAdapter;
    public ConstraintLayout resultLayout;
    public EnterSwitch vipSwitch;
    public PhotoView photoView;
    /**
     * Null until the first showResultImage creates it; setupVipSwitch shows and wires vipSwitch
     * only once this is non-null.
     */
    public WatermarkTransformation blurEffect;
    public ConstraintLayout saveLayout;
    public TextView saveHintText;
    public TextView hintText;
    public ConstraintLayout editLayout;
    public TextView albumText;
    public ImageView albumImageView;
    public View clickOverlay;
    /**
     * One dialog serves the analyzing spinner, the save progress and the save result;
     * showLoading(false) dismisses it and drops the reference, so the next use builds a new one.
     */
    public LoadingDialog2 loadingDialog;
    /**
     * The drawable first shown for the current result; it is the placeholder for the banner-free
     * reload and is put back when the switch is turned on again.
     */
    public Drawable originalDrawable;

    /**
     * Filled once in initView; onClick for rl_to_delete treats the last entry as the gallery slot,
     * comparing the checked position with size() - 1.
     */
    public ArrayList<BG> bgList = new ArrayList<>();
    /**
     * Set by applySelectedPhoto just before uploadImage reads it, so it always names the subject
     * photo most recently picked.
     */
    public String imagePath = "";
    /**
     * Reset to "" at the start of every response and on every failure; it holds a value only after
     * the server returns a non-blank imageUrl.
     */
    public String imageUrl = "";
    /**
     * Read on the background save thread; true means the banner is stacked under the saved
     * picture. vipSwitch turns it off only for users with an unlock.
     */
    public boolean switchOn = true;
    /**
     * MediaStore URI of the last successful save. It is cleared whenever the shown image changes
     * or a save fails, so the next share tap saves again before sharing.
     */
    public Uri photoUri = null;
    /**
     * Picks both the compress format and the MIME type used in saveImageToGallery.
     */
    public String imageSuffix = ".png";
    /**
     * Installed as the loading dialog's cancel listener the first time showLoading(true) runs; it
     * opens the subscription screen.
     */
    public LoadingDialog2.CancelListener subscribeAction = this::onSubscribeClick;
    /**
     * Assigned at the start of every save, before the write succeeds, so the share path also
     * checks photoUri before reusing it.
     */
    public File outputFile = null;

    /**
     * A type 0 item shows its bundled resource and becomes the checked item. Any other item opens
     * the picker in background mode unless the preview is GONE and the item already remembers a
     * URI; only then is that URI reloaded. For example, after rl_to_delete hides the preview,
     * tapping the gallery item reshows its stored photo, but tapping it while a background is
     * visible opens the picker again.
     */
    private void applyBackground(BG bg, int position) {
        if (bg == null) {
            return;
        }
        if (bg.type == 0) {
            if (bgPreview != null) {
                bgPreview.setVisibility(View.VISIBLE);
                bgPreview.setImageResource(bg.resId);
            }
            bgAdapter.setCheckedPosition(position);
        } else if (bgPreview == null || bgPreview.getVisibility() != View.GONE || bg.uri == null) {
            pickImage(true);
        } else {
            if (bgAdapter != null) {
                bgAdapter.setLastItemUri(bg.uri);
            }
            if (bgPreview != null) {
                bgPreview.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(this)
                        .load(bg.uri)
                        .into(bgPreview);
            }
        }
    }

    /**
     * Used when building the upload request throws before any network call starts.
     */
    private void onLoadFailed() {
        ToastUtils.showShort(R.string.create_avatar_failed);
        showLoading(false);
    }

    /**
     * Returns true only while the result screen is up, which showResultImage marks by hiding
     * resultLayout. It then restores the editing screen and the corner radius of 16 that
     * exportSticker set to 0 for the capture. When it returns false, callers go on to leave the
     * activity.
     */
    public final boolean resetToEditMode() {
        if (resultLayout == null || resultLayout.getVisibility() != View.GONE) {
            return false;
        }
        resultLayout.setVisibility(View.VISIBLE);
        if (editLayout != null) {
            editLayout.setVisibility(View.GONE);
            vipSwitch.setVisibility(View.GONE);
        }
        if (saveLayout != null) {
            saveLayout.setVisibility(View.VISIBLE);
        }
        if (saveHintText != null) {
            saveHintText.setVisibility(View.VISIBLE);
        }
        if (photoView != null) {
            photoView.setVisibility(View.GONE);
        }
        if (bgPreview != null) {
            bgPreview.setCornerRadius(16);
        }
        return true;
    }

    @Override
    public void initView() {
        // Uses the cached StyleOptions list when it has items and falls back to getBackgrounds()
        // otherwise; the items are appended, so a second call would add duplicates.
        if (StyleOptions.getInstance().backgrounds == null || StyleOptions.getInstance().backgrounds.isEmpty()) {
            bgList.addAll(StyleOptions.getInstance().getBackgrounds());
        } else {
            bgList.addAll(StyleOptions.getInstance().backgrounds);
        }
        // Gallery-slot items start with no remembered photo. When the cached list is used, addAll
        // copies only references, so this also clears the URI on the objects StyleOptions holds.
        for (BG bg : bgList) {
            if (bg != null && bg.type == 1 && bg.uri != null) {
                bg.uri = null;
            }
        }
        bgAdapter.setItems(bgList);
    }

    @Override
    public void initData() {
        rootLayout = findViewById(R.id.root);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        pickLayout = findViewById(R.id.rl_to_pick);
        stickerView = findViewById(R.id.sv_bg);
        bgPreview = findViewById(R.id.iv_bg);
        resultImageView = findViewById(R.id.iv_result);
        loadingLayout = findViewById(R.id.rl_loading);
        deleteLayout = findViewById(R.id.rl_to_delete);
        radioButton = findViewById(R.id.radio_button);
        bgRecyclerView = findViewById(R.id.rcv);
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bgAdapter = new BgSelectAdapter();
        bgRecyclerView.setAdapter(bgAdapter);
        // Taps on a background item go through applyBackground with the item and its adapter
        // position.
        bgAdapter.setOnItemClickListener((data, position) -> applyBackground(data, position));
        resultLayout = findViewById(R.id.rl_result);
        // Starting state is the editing screen: resultLayout and the save button visible,
        // photoView and editLayout hidden. resetToEditMode restores this same state.
        resultLayout.setVisibility(View.VISIBLE);
        vipSwitch = findViewById(R.id.switch_vip);
        photoView = findViewById(R.id.photo_view);
        photoView.setVisibility(View.GONE);
        saveLayout = findViewById(R.id.ll_save);
        saveLayout.setVisibility(View.VISIBLE);
        saveHintText = findViewById(R.id.tv_save);
        saveHintText.setVisibility(View.VISIBLE);
        hintText = findViewById(R.id.tv_hit);
        editLayout = findViewById(R.id.rl_edit);
        editLayout.setVisibility(View.GONE);
        albumText = findViewById(R.id.tv_to_gallery);
        albumImageView = findViewById(R.id.iv_share);
        clickOverlay = findViewById(R.id.view_click_mask);
        backButton.setOnClickListener(this);
        pickLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        albumText.setOnClickListener(this);
        albumImageView.setOnClickListener(this);
        clickOverlay.setOnClickListener(this);
        // Deleting the cut-out sticker opens the picker at once for a new subject photo, and
        // adding one hides the loading overlay.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDeleted(Sticker sticker) {
                pickImage(false);
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                // Brings back the handle icons that exportSticker hid for the capture, unless the
                // view is locked.
                if (stickerView != null && !stickerView.isLocked()) {
                    stickerView.setShowIcons(true);
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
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
            public void onStickerMoved(Sticker sticker) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the result screen, the first back press returns to editing and a second one leaves
        // the activity.
        if (!resetToEditMode()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            if (resetToEditMode()) {
                return;
            }
            finish();
        } else if (id == R.id.rl_to_delete) {
            // Hides and clears the background. If the checked item is the gallery slot, its
            // remembered URI is also dropped, so applyBackground opens the picker the next time
            // that slot is tapped. The selection is then cleared with -1.
            if (bgPreview != null) {
                bgPreview.setVisibility(View.GONE);
                bgPreview.setImageResource(0);
            }
            if (bgAdapter != null && bgAdapter.getCheckedPosition() == bgList.size() - 1) {
                for (BG bg : bgList) {
                    if (bg != null && bg.type == 1 && bg.uri != null) {
                        bg.uri = null;
                    }
                }
            }
            if (bgAdapter != null) {
                bgAdapter.setCheckedPosition(-1);
            }
        } else if (id == R.id.rl_to_pick) {
            // The subject can be picked only while the sticker view is empty; once a cut-out is in
            // place it is replaced by deleting the sticker, which reopens the picker through
            // onStickerDeleted.
            if (stickerView == null || stickerView.getStickerCount() <= 0) {
                pickImage(false);
            }
        } else if (id == R.id.tv_to_gallery) {
            // Saving needs the storage permissions. A denial shows the failure image in the dialog
            // and dismisses it 2000 ms later, checking again that the activity is still alive by
            // then.
            if (!PermissionUtils.isGranted(StoragePaths.STORAGE_PERMISSIONS)) {
                PermissionUtils.permission(StoragePaths.STORAGE_PERMISSIONS)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                saveImageToGallery(Boolean.FALSE);
                            }

                            @Override
                            public void onDenied() {
                                if (loadingDialog == null) {
                                    loadingDialog = new LoadingDialog2(BgReplaceActivity.this);
                                }
                                loadingDialog.showImage(R.drawable.ic_save_fail, getResources().getString(R.string.save_fail), false);
                                if (ActivityUtils.isActivityAlive(BgReplaceActivity.this)) {
                                    loadingDialog.show();
                                }
                                ThreadUtils.runOnUiThreadDelayed(() -> {
                                    if (loadingDialog != null && ActivityUtils.isActivityAlive(BgReplaceActivity.this)) {
                                        loadingDialog.dismissLoading();
                                    }
                                }, 2000);
                            }
                        })
                        .request();
            } else {
                saveImageToGallery(Boolean.FALSE);
            }
        } else if (id == R.id.iv_share || id == R.id.view_click_mask) {
            // The share event is logged first. An earlier save is reused only when both its URI
            // and file are set; otherwise the image is saved with the share flag, and sharing
            // follows the save.
            String name_str = EventNames.clickShareTimes;
            ActionTracker.track(this, name_str, name_str, name_str);
            AnalyticsTracker.logEvent(name_str);
            Uri uri = photoUri;
            if (uri != null && outputFile != null) {
                shareFile(uri);
            } else {
                saveImageToGallery(Boolean.TRUE);
            }
        } else if (id == R.id.ll_save) {
            // Export needs a cut-out sticker and then a visible background; each missing part gets
            // its own hint toast before exportSticker is reached.
            if (stickerView != null && stickerView.getStickerCount() < 1) {
                ToastUtils.showShort(R.string.add_background_hint);
            } else if (bgPreview != null && bgPreview.getVisibility() == View.GONE) {
                ToastUtils.showShort(R.string.select_background_hint);
            } else {
                exportSticker();
            }
        }
    }

    /**
     * Shares outputFile through ShareUtil; the uri argument is not read.
     */
    public void shareFile(Uri uri) {
        ShareUtil.shareFile(this, outputFile, getResources().getString(R.string.share_to));
    }

    /**
     * Writes the PhotoView image to a timestamped file under bgDir. The drawable is read here on
     * the UI thread, and the cast requires PhotoView to hold a BitmapDrawable. The bitmap is
     * encoded on a cached thread, and onSuccess back on the main thread registers the file with
     * MediaStore and can share it.
     */
    public final void saveImageToGallery(final Boolean shouldShareAfterSave) {
        File file = new File(StoragePaths.bgDir + System.currentTimeMillis() + imageSuffix);
        outputFile = file;
        if (!file.exists()) {
            outputFile.mkdirs();
        }
        if (ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this);
            }
            loadingDialog.showImage(R.drawable.ic_loading_image, getResources().getString(R.string.saving), true);
            loadingDialog.show();
        }
        final BitmapDrawable bitmapDrawable = (BitmapDrawable) photoView.getDrawable();
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                Boolean bool;
                try {
                    // The format follows the suffix and defaults to PNG: ".jpg" or ".jpeg" give
                    // JPEG, ".webp" gives WEBP, and the default ".png" stays PNG.
                    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                    if (imageSuffix.contains("jpg") || imageSuffix.contains("JPG") || imageSuffix.contains("jpeg") || imageSuffix.contains("JPEG")) {
                        compressFormat = Bitmap.CompressFormat.JPEG;
                    } else if (imageSuffix.contains("webp") || imageSuffix.contains("WEBP")) {
                        compressFormat = Bitmap.CompressFormat.WEBP;
                    }
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    // With the switch on, a banner image is stacked onto the saved picture.
                    if (switchOn) {
                        // The banner is scaled to the picture's width so both stacked bitmaps
                        // share one width; isChinese() picks which banner drawable is used.
                        bitmap = BitmapUtils.stackBitmaps("#F5F6F7", bitmap, BitmapUtils.scaleBitmapToWidth(ImageUtils.getBitmap(IdGenerator.isChinese().booleanValue() ? R.drawable.backgound_show_en_cn : R.drawable.backgound_show_en), bitmap.getWidth()));
                    }
                    bool = ImageUtils.save(bitmap, outputFile, compressFormat);
                } catch (Exception e) {
                    // Any exception while stacking or writing becomes FALSE, so onSuccess shows
                    // the failure image and does not throw.
                    bool = Boolean.FALSE;
                }
                return bool;
            }

            @Override
            public void onSuccess(Boolean bool) {
                // Nothing is shown if the activity was destroyed while the file was being written.
                if (!ActivityUtils.isActivityAlive(BgReplaceActivity.this)) {
                    return;
                }
                if (loadingDialog != null && !Boolean.TRUE.equals(bool)) {
                    // A failed save forgets the old URI so the next share tap saves again.
                    photoUri = null;
                    loadingDialog.showImage(R.drawable.ic_save_fail, BgReplaceActivity.this.getResources().getString(R.string.save_fail), false);
                } else if (loadingDialog != null) {
                    loadingDialog.showImage(R.drawable.ic_show_toast_image, BgReplaceActivity.this.getResources().getString(R.string.save_successfully), false);
                    try {
                        // The file is registered with its path under _data and a MIME type guessed
                        // from the suffix. The returned URI is kept in photoUri so later share
                        // taps skip a new save. Sharing happens only after this insert, and a
                        // media scanner broadcast follows it.
                        ContentValues values = new ContentValues();
                        values.put("_data", outputFile.getAbsolutePath());
                        values.put("mime_type", "image/" + BitmapUtils.guessImageFormat(imageSuffix));
                        photoUri = BgReplaceActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        if (shouldShareAfterSave) {
                            shareFile(photoUri);
                        }
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(outputFile.getPath()))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is dismissed 2000 ms later whether the save worked or failed.
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    if (loadingDialog != null && ActivityUtils.isActivityAlive(BgReplaceActivity.this)) {
                        loadingDialog.dismissLoading();
                    }
                }, 2000);
            }
        });
    }

    private void onSubscribeClick() {
        openSubscribe();
    }

    public final void openSubscribe() {
        NewSubscribeActivity.start(this, "normal_subscription");
    }

    /**
     * Exceptions from closing the dialog are swallowed so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            showLoading(false);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Accepts any EventBus event on the main thread and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateEvent(Object event) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bg_replace;
    }

    /**
     * Opens the EasyPhotos album using the app's ".fileprovider" authority. isBackgroundPick
     * decides whether the chosen photo becomes the background or the subject to cut out.
     */
    public final void pickImage(final boolean isBackgroundPick) {
        com.huantansheng.easyphotos.EasyPhotos.createAlbum(this, true, false, GlideImageLoader.getInstance())
                .setFileProviderAuthority(MyApplication.getInstance().getPackageName() + ".fileprovider")
                .setPuzzleMenu(false)
                .start(new com.huantansheng.easyphotos.callback.SelectCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // An empty or null selection only shows a toast; nothing else changes.
                        if (!ObjectUtils.isEmpty(photos)) {
                            runOnUiThread(() -> applySelectedPhoto(photos, isBackgroundPick));
                        } else {
                            ToastUtils.showShort(R.string.failed_to_pick_photo);
                        }
                    }

                    private void applySelectedPhoto(ArrayList<Photo> photos, boolean isBackgroundPick) {
                        if (ActivityUtils.isActivityAlive(BgReplaceActivity.this)) {
                            // Only the first selected photo is used; the URI feeds the background
                            // path and the file path feeds the upload.
                            Uri uri = ((Photo) photos.get(0)).uri;
                            String path = ((Photo) photos.get(0)).path;
                            if (isBackgroundPick) {
                                // A background photo is remembered as the adapter's last-item URI
                                // and loaded into the preview, so applyBackground can reshow it
                                // later without the picker.
                                if (bgAdapter != null) {
                                    bgAdapter.setLastItemUri(uri);
                                }
                                if (bgPreview != null) {
                                    bgPreview.setVisibility(View.VISIBLE);
                                    com.bumptech.glide.Glide.with(BgReplaceActivity.this)
                                            .load(uri)
                                            .into(bgPreview);
                                }
                            } else {
                                // The path must be stored before uploadImage runs, because that
                                // method reads it from the field.
                                imagePath = path;
                                runOnUiThread(() -> uploadSelectedImage());
                            }
                        }
                    }

                    private void uploadSelectedImage() {
                        uploadImage();
                    }
                });
    }

    /**
     * Runs after every result image load, so originalDrawable is the current result as first
     * shown. With the switch checked, users with any unlock get it unchecked, switchOn false and
     * photoUri cleared, and photoView is reloaded from a fresh stickerView capture. Users without
     * an unlock are sent to the subscription screen with nothing changed. With it unchecked, the
     * switch is checked again, switchOn becomes true and originalDrawable is restored. Each call
     * replaces the previous click listener.
     */
    public final void setupVipSwitch() {
        if (photoView.getDrawable() != null) {
            originalDrawable = photoView.getDrawable();
        }
        if (blurEffect != null) {
            vipSwitch.setVisibility(View.VISIBLE);
            vipSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (vipSwitch.isChecked()) {
                        if (CacheManager.getInstance().hasAnyUnlock()) {
                            vipSwitch.setChecked(false);
                            switchOn = false;
                            photoUri = null;
                            com.bumptech.glide.Glide.with(BgReplaceActivity.this)
                                    .load(BitmapUtil2.captureView(stickerView))
                                    .placeholder(originalDrawable)
                                    .into(new com.bumptech.glide.request.target.ImageViewTarget<Drawable>(photoView) {
                                        @Override
                                        public void setResource(Drawable drawable) {
                                            photoView.setImageDrawable(drawable);
                                        }
                                    });
                            return;
                        }
                        NewSubscribeActivity.start(BgReplaceActivity.this, "normal_subscription");
                        return;
                    }
                    vipSwitch.setChecked(true);
                    switchOn = true;
                    if (originalDrawable != null) {
                        photoView.setImageDrawable(originalDrawable);
                    }
                }
            });
        }
    }

    /**
     * Hides the handle icons and sets the corner radius to 0 before capturing, so the bitmap
     * carries neither; resetToEditMode later restores the radius. A null capture or any exception
     * goes to showError, which closes the spinner and brings back the icons.
     */
    public final void exportSticker() {
        showLoading(true);
        if (stickerView != null) {
            stickerView.setShowIcons(false);
            if (bgPreview != null) {
                bgPreview.setCornerRadius(0);
            }
            try {
                Bitmap capturedBitmap = BitmapUtil2.captureView(stickerView);
                if (capturedBitmap == null) {
                    showError(getResources().getString(R.string.mark_failed));
                    return;
                }
                showResultImage(capturedBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                showError(getResources().getString(R.string.mark_failed));
            }
        } else {
            showError(getResources().getString(R.string.mark_failed));
        }
    }

    /**
     * Switches to the result screen. Hiding resultLayout is what makes resetToEditMode return true
     * afterwards. photoUri is cleared because this image has not been saved yet. blurEffect is
     * built once from the opaque drawable with radius 20. setupVipSwitch runs from setResource,
     * after the new drawable is in place. showLoading(false) follows right after the load is
     * started and does not wait for it.
     */
    public final void showResultImage(Bitmap bitmap) {
        photoUri = null;
        if (saveLayout != null) {
            saveLayout.setVisibility(View.GONE);
        }
        if (saveHintText != null) {
            saveHintText.setVisibility(View.GONE);
        }
        if (editLayout != null) {
            editLayout.setVisibility(View.VISIBLE);
        }
        if (resultLayout != null) {
            resultLayout.setVisibility(View.GONE);
        }
        if (photoView != null) {
            photoView.setVisibility(View.VISIBLE);
            if (blurEffect == null) {
                blurEffect = new WatermarkTransformation(true, ImageUtils.drawable2Bitmap(ResourcesCompat.getDrawable(getResources(), R.drawable.total_opaque, getTheme()))).setRadius(20);
            }
            com.bumptech.glide.Glide.with(this)
                    .load(bitmap)
                    .into(new com.bumptech.glide.request.target.ImageViewTarget<Drawable>(photoView) {
                        @Override
                        public void setResource(Drawable drawable) {
                            photoView.setImageDrawable(drawable);
                            setupVipSwitch();
                        }
                    });
        }
        showLoading(false);
    }

    /**
     * Does nothing once the activity is no longer alive. Showing reuses or creates the dialog and
     * sets the cancel listener only if none is set; the last argument is true only when the user
     * holds no unlock. Hiding dismisses and drops the dialog only if it is showing; otherwise the
     * instance is kept.
     */
    public final void showLoading(boolean shouldShow) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (shouldShow) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this);
            }
            if (loadingDialog.getCancelListener() == null) {
                loadingDialog.setCancelListener(subscribeAction);
            }
            loadingDialog.showImageDismissible(R.drawable.ic_loading_image, getResources().getString(R.string.analyzing), true, !CacheManager.getInstance().hasAnyUnlock());
            loadingDialog.show();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
                loadingDialog = null;
            }
        }
    }

    /**
     * Shows the spinner, compresses the picked photo and posts it as a multipart part to
     * removeBackground. In the callback, a body containing the system_error text stops silently,
     * and a missing or blank imageUrl ends with a toast. Otherwise the URL is loaded through Glide
     * into resultImageView, and the loaded drawable becomes the only sticker. Every exit path
     * calls showLoading(false).
     */
    public final void uploadImage() {
        showLoading(true);
        try {
            Map paramMap = new HashMap<>();
            File compressedImage = compressImage(new File(imagePath));
            if (compressedImage == null) {
                ToastUtils.showShort(R.string.image_compress_failed);
                showLoading(false);
                return;
            }
            // The file name is carried inside the part name of the multipart body.
            paramMap.put("file\"; filename=\"" + compressedImage.getName(), RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), compressedImage));
            ApiClient.getInstance().createService(ApiService.class).removeBackground(paramMap).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        // String.valueOf turns a null body into "null", so this check cannot throw
                        // on an empty response.
                        if (String.valueOf(response.body()).contains(getResources().getString(R.string.system_error))) {
                            imageUrl = "";
                            showLoading(false);
                        } else {
                            JsonObject jsonResponse = response.body();
                            imageUrl = "";
                            if (jsonResponse != null) {
                                // A body without an imageUrl field throws here and ends in the
                                // catch below with the failure toast. A blank value leaves
                                // imageUrl empty.
                                String newImageUrl = jsonResponse.get("imageUrl").getAsString();
                                if (newImageUrl != null && !newImageUrl.trim().isEmpty()) {
                                    imageUrl = newImageUrl;
                                }
                            }
                            if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
                                imageUrl = "";
                                ToastUtils.showShort(R.string.create_avatar_failed);
                                showLoading(false);
                                return;
                            }
                            // The callback can arrive after the activity is gone; the views are
                            // touched only while it is alive.
                            if (ActivityUtils.isActivityAlive(BgReplaceActivity.this)) {
                                if (loadingLayout != null) {
                                    loadingLayout.setVisibility(View.GONE);
                                }
                                if (resultImageView != null) {
                                    com.bumptech.glide.Glide.with(BgReplaceActivity.this)
                                            .load(imageUrl)
                                            .addListener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    runOnUiThread(() -> onLoadError());
                                                    // Returning false lets Glide go on into
                                                    // resultImageView; the callbacks only add the UI
                                                    // steps.
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                                    runOnUiThread(() -> onLoadReady(resource));
                                                    return false;
                                                }

                                                private void onLoadError() {
                                                    ToastUtils.showShort(R.string.create_avatar_failed);
                                                    showLoading(false);
                                                }

                                                private void onLoadReady(Drawable resource) {
                                                    if (loadingLayout != null) {
                                                        loadingLayout.setVisibility(View.GONE);
                                                    }
                                                    // Clearing first keeps a single cut-out in the view.
                                                    // addSticker also triggers onStickerAdded, which
                                                    // hides loadingLayout as well.
                                                    stickerView.removeAllStickers();
                                                    stickerView.addSticker(new DrawableSticker(resource));
                                                    showLoading(false);
                                                }
                                            })
                                            .into(resultImageView);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        imageUrl = "";
                        ToastUtils.showShort(R.string.create_avatar_failed);
                        showLoading(false);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable th) {
                    ToastUtils.showShort(R.string.create_avatar_failed);
                    showLoading(false);
                }
            });
        } catch (Exception e) {
            // Errors while building or sending the request, such as a compressImage exception, end
            // in onLoadFailed on the UI thread.
            e.printStackTrace();
            runOnUiThread(() -> onLoadFailed());
        }
    }

    /**
     * Closes the spinner and brings back the handle icons that exportSticker hid, so the user can
     * keep editing.
     */
    public final void showError(String message) {
        ToastUtils.showShort(message);
        showLoading(false);
        if (stickerView != null) {
            stickerView.setShowIcons(true);
        }
    }

    /**
     * The suffix is taken from the last "." of the path and keeps the dot: "/a/b.PNG" gives ".PNG"
     * and PNG output, while an unlisted suffix falls back to JPEG. A path with no dot makes
     * substring(-1) throw, and uploadImage catches it. The bitmap is turned upright by its EXIF
     * degree about its centre and scaled to width 1024 with the aspect kept: 3000x4000 gives
     * 4000/3000*1024 = 1365.33, cut to 1365. Smaller images are scaled up the same way. The method
     * returns null when the save fails.
     */
    public final File compressImage(File imageFile) {
        String fileName = imageFile.getAbsolutePath().substring(imageFile.getAbsolutePath().lastIndexOf("."));
        File outputFile = new File(StoragePaths.dcimAiDir + System.currentTimeMillis() + fileName);
        if (!outputFile.exists()) {
            outputFile.mkdirs();
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (fileName.contains("PNG") || fileName.contains("png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (fileName.contains("WEBP") || fileName.contains("webp")) {
            format = Bitmap.CompressFormat.WEBP;
        }
        Bitmap originalBitmap = ImageUtils.getBitmap(imageFile);
        Bitmap rotatedBitmap = ImageUtils.rotate(originalBitmap, ImageUtils.getRotateDegree(imageFile.getAbsolutePath()), ((float) originalBitmap.getWidth()) / 2.0f, ((float) originalBitmap.getHeight()) / 2.0f, true);
        if (ImageUtils.save(ImageUtils.compressByScale(rotatedBitmap, 1024, BigDecimal.valueOf(((((float) rotatedBitmap.getHeight()) / ((float) rotatedBitmap.getWidth())) * 1024.0f)).intValue()), outputFile, format)) {
            return outputFile;
        }
        return null;
    }
}
