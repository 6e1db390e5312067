package com.lv.chatgpt.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.callback2.FileDownloadCallback;
import app.dialog.LoadingDialog2;
import app.support.GlideImageLoader;
import app.support.ThreadPools;

/**
 * Base of the app's screens: setContentView(getLayoutId()), then initParams, initData, initView
 * and onLoadData, in that order (initView uses what initData looked up).
 */
public abstract class BaseActivity extends AppCompatActivity {

    private LoadingDialog2 loadingDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loadingTimeout = this::dismissLoading;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initParams(savedInstanceState);
        initData();
        initView();
        onLoadData();
        // Screens with @Subscribe methods get the app's events; for the others register refuses.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initParams(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void initView() {
    }

    public void onLoadData() {
    }

    public LoadingDialog2 getLoadingDialog() {
        return loadingDialog;
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoadingWithTimeout(long timeoutMillis) {
        showLoading();
        handler.removeCallbacks(loadingTimeout);
        handler.postDelayed(loadingTimeout, timeoutMillis);
    }

    public void dismissLoading() {
        handler.removeCallbacks(loadingTimeout);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissLoading();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    public boolean checkNetwork() {
        return NetworkUtils.isConnected();
    }

    public boolean isTokenEmpty() {
        return SPUtils.getInstance().getString("USER_T", "").isEmpty();
    }

    /**
     * Offers the subscription page.
     */
    public void showPromotionDialog() {
        Intent intent = new Intent().setClassName(this, "com.lv.chatgpt.view.new_view.NewSubscribeActivity");
        intent.putExtra("subscription_type", "normal_subscription");
        startActivity(intent);
    }

    /**
     * Hands the file at {@code path} to the callback as a JPEG of at most {@code maxKb} kilobytes,
     * written to the cache folder under {@code name} (or a name made from the time).
     */
    public void downloadFile(String path, String name, int maxKb, FileDownloadCallback callback) {
        callback.onStart();
        ThreadPools.runInBackground(() -> {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    throw new IllegalArgumentException("not an image: " + path);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int quality = 100;
                do {
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    quality -= 10;
                } while (out.size() > maxKb * 1024 && quality > 0);
                File file = new File(getCacheDir(), name == null || name.isEmpty() ? System.currentTimeMillis() + ".jpg" : name);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    out.writeTo(fos);
                }
                handler.post(() -> callback.onFileReady(file));
            } catch (Exception e) {
                handler.post(() -> callback.onError(e));
            }
        });
    }

    /**
     * Opens the album (with the camera when {@code showCamera}) and hands back the first picked photo.
     */
    public void selectPhotos(boolean showCamera, boolean useWidth, PhotoPickCallback callback) {
        EasyPhotos.createAlbum(this, showCamera, useWidth, GlideImageLoader.getInstance())
                .setFileProviderAuthority(getPackageName() + ".fileprovider")
                .setPuzzleMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        if (photos != null && !photos.isEmpty()) {
                            callback.onImagePicked(photos.get(0).uri, photos.get(0).path);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        dismissLoading();
        super.onDestroy();
    }

    public interface PhotoPickCallback {
        void onImagePicked(Uri uri, String path);
    }
}
