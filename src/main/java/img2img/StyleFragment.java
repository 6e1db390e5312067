/*
 * Lets the user pick a source image for image-to-image drawing. The choices are a camera tile, an
 * album tile, or a grid of recent device photos; the drawing screen then opens with that image and
 * the style bean, and the current activity finishes. bindViews sets up two four-column grids: the
 * history grid, whose list starts with the two tiles, and the photo grid. initData and onResume
 * both reload history and check photo permission. Once permission is granted, EasyPhotos preloads
 * the album and a deferred task copies photos into the shared list and adapter.
 */
package img2img;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HisImageAdapter;
import app.adapter.PhotoPickAdapter;
import app.data.PermissionConstants;
import app.support.DelayUtils;
import app.support.GlideImageLoader;
import app.ui.base.BaseFragment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.huantansheng.easyphotos.models.album.entity.AlbumItem;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.HisImgOr;
import com.lv.chatgpt.bean.ImageToImageBean;
import com.lv.chatgpt.view.new_view.image_to_image.NewImg2ImgDrawingActivity;

import com.huantansheng.easyphotos.EasyPhotos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StyleFragment extends BaseFragment {

    public HisImageAdapter adapter;

    /**
     * Empty at first, so the first loadHistory call fills it. From then on it holds the two tiles
     * and is not rebuilt.
     */
    public ArrayList<HisImgOr> hisImgList = new ArrayList<>();

    public PhotoPickAdapter photoAdapter;

    /**
     * Shared with the photo adapter. Refills synchronize on this list itself.
     */
    public ArrayList<Photo> photos;

    public RecyclerView recyclerView;

    public RecyclerView photoRecycler;

    public ImageToImageBean imageBean;

    private boolean permissionRequested;

    /**
     * Static accessor that the camera and gallery callbacks use to put the bean in their launch
     * intent.
     */
    public static ImageToImageBean getImageBean(StyleFragment styleFragment) {
        return styleFragment.imageBean;
    }

    public StyleFragment() {
        ArrayList<Photo> arrayList = new ArrayList<>();
        this.photos = arrayList;
    }

    public final void loadHistory() {
        ArrayList<HisImgOr> list = this.hisImgList;
        if (list == null || list.isEmpty()) {
            this.hisImgList = new ArrayList<>();
            // Type 1 becomes the camera tile and type 2 the album tile. onHisImgClicked treats any
            // type other than 0 and 1 as the album.
            this.hisImgList.add(0, new HisImgOr(1));
            this.hisImgList.add(1, new HisImgOr(2));
            try {
                String resultImgMapStr = SPUtils.getInstance().getString("result_img_uri_map", "{}");
                HashMap<String, String> resultImgMap = GsonUtils.fromJson(resultImgMapStr, new TypeToken<HashMap<String, String>>() {
                }.getType());
                if (resultImgMap != null && !resultImgMap.isEmpty()) {
                    Iterator<Map.Entry<String, String>> iterator = resultImgMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        // Keeps only entries whose key is non-empty and passes FileUtils.isFileExists. Surviving
                        // entries are not added to the list here, only pruned. ResultFragment
                        // prunes the same stored map by value with another test, so each can drop
                        // entries the other keeps.
                        if (entry != null && entry.getKey() != null && !entry.getKey().isEmpty()
                                && com.blankj.utilcode.util.FileUtils.isFileExists(entry.getKey())) {
                            continue;
                        }
                        iterator.remove();
                    }
                }
                // Saves the pruned map back. Exceptions during loading or saving are swallowed,
                // and the two tiles remain.
                SPUtils.getInstance().put("result_img_uri_map", new Gson().toJson(resultImgMap));
            } catch (Exception e) {
            }
        }
        HisImageAdapter hisImageAdapter = this.adapter;
        if (hisImageAdapter != null) {
            // The adapter is null until bindViews runs, so the list waits for the next call.
            hisImageAdapter.setItems(this.hisImgList);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be set before a click for the bean to reach the drawing screen, because every launch
     * reads this field.
     */
    public void setBean(ImageToImageBean styleBean) {
        this.imageBean = styleBean;
    }

    @Override // app.ui.base.BaseFragment
    public int getLayoutId() {
        return R.layout.fragment_style;
    }

    @Override // app.ui.base.BaseFragment
    public void initData() {
        super.initData();
        loadHistory();
        checkPermissionAndLoad();
    }

    private void onHisImgClicked(HisImgOr item) {
        // Type 0 entries open the drawing screen with hisImgOrPath. A detached fragment does
        // nothing.
        if (item.type == 0) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(getActivity(), NewImg2ImgDrawingActivity.class);
                intent.putExtra("OR_IMG_PATH", String.valueOf(item.hisImgOrPath));
                intent.putExtra("IMG_SHOW_STYLE", this.imageBean);
                startActivity(intent);
                activity.finish();
                return;
            }
            return;
        }
        if (item.type == 1) {
            // The FileProvider authority is the package name plus ".fileprovider" and has to match
            // the one the app declares for the camera file to be shared.
            EasyPhotos.createCamera(this, false).setFileProviderAuthority(MyApplication.getInstance().getPackageName() + ".fileprovider").start(new CameraPhotoCallback(this));
        } else {
            EasyPhotos.createAlbum(this, false, true, GlideImageLoader.getInstance()).start(new GalleryPhotoCallback(this));
        }
    }

    @Override // app.ui.base.BaseFragment
    public void bindViews(View v) {
        super.bindViews(v);
        recyclerView = v.findViewById(R.id.rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        HisImageAdapter hisImageAdapter = new HisImageAdapter();
        this.adapter = hisImageAdapter;
        recyclerView.setAdapter(hisImageAdapter);
        StyleFragment fragment = this;
        // Both listeners capture this fragment: history clicks go to onHisImgClicked and photo
        // clicks go to onPhotoClicked.
        this.adapter.setOnItemClickListener(item -> fragment.onHisImgClicked(item));
        photoRecycler = v.findViewById(R.id.rv2);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 4);
        photoRecycler.setLayoutManager(gridLayoutManager2);
        PhotoPickAdapter photoPickAdapter = new PhotoPickAdapter();
        this.photoAdapter = photoPickAdapter;
        photoRecycler.setAdapter(photoPickAdapter);
        this.photoAdapter.setOnPhotoClickListener(photo -> fragment.onPhotoClicked(photo));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
        // Runs on every resume as well as in initData. A permission granted later, outside the
        // app, still starts the album load on the next resume.
        checkPermissionAndLoad();
    }

    public final void checkPermissionAndLoad() {
        // Without photo permission, it is requested once per fragment instance. The album is
        // preloaded and loaded only on grant, and the other callback does nothing.
        if (!PermissionUtils.isGranted(PermissionConstants.PHOTO_ALL_PERMISSION)) {
            if (this.permissionRequested) {
                return;
            }
            this.permissionRequested = true;
            PermissionUtils.permission(PermissionConstants.PHOTO_ALL_PERMISSION).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    if (StyleFragment.this.getContext() != null) {
                        EasyPhotos.preLoad(StyleFragment.this.getContext(), () -> onAlbumPreloaded());
                    }
                }

                private void onAlbumPreloaded() {
                    StyleFragment.startAlbumLoad(StyleFragment.this);
                }

                @Override
                public void onDenied() {
                }
            }).request();
        } else if (getContext() != null) {
            final StyleFragment styleFragment = this;
            // When permission is already held, every call preloads and reloads the album and
            // replaces the photo list.
            EasyPhotos.preLoad(getContext(), () -> styleFragment.loadAlbumAsync());
        }
    }

    /**
     * Reads album data while holding the AlbumModel singleton's lock, then updates the shared list
     * under the list's own lock, so the two locks are never held at the same time.
     */
    private void loadAlbumPhotos() {
        ArrayList<Photo> tempList = new ArrayList<>();
        synchronized (AlbumModel.getInstance()) {
            if (AlbumModel.getInstance().album != null && AlbumModel.getInstance().album.albumItems != null) {
                for (AlbumItem item : AlbumModel.getInstance().album.albumItems) {
                    // Skips null items, albums other than the all-photos album for this app's
                    // context, and empty albums. The first match ends the search.
                    if (item == null
                            || !item.name.equals(AlbumModel.getInstance().getAllAlbumName(MyApplication.getInstance()))
                            || item.photos.isEmpty()) {
                        continue;
                    }
                    // at most the first 150 photos of the all-photos album
                    int count = Math.min(item.photos.size(), 150);
                    tempList.addAll(item.photos.subList(0, count));
                    break;
                }
            }
        }
        synchronized (this.photos) {
            // When the scan finds no photos, the current list and adapter are left as they are, so
            // the grid keeps its previous contents.
            if (!tempList.isEmpty()) {
                this.photos.clear();
                this.photos.addAll(tempList);
                PhotoPickAdapter photoPickAdapter = this.photoAdapter;
                if (photoPickAdapter != null) {
                    photoPickAdapter.setPhotos(this.photos);
                    this.photoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public final void loadAlbumAsync() {
        StyleFragment fragment = this;
        // Defers loading to DelayUtils.execute. loadAlbumPhotos itself never switches threads, so
        // its adapter updates run on whichever thread runs it.
        DelayUtils.execute(() -> fragment.loadAlbumPhotos());
    }

    private void onPhotoClicked(Photo photo) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(getActivity(), NewImg2ImgDrawingActivity.class);
            // Sends the path as stored, without the String.valueOf conversion used by the other
            // launches.
            intent.putExtra("OR_IMG_PATH", photo.path);
            intent.putExtra("IMG_SHOW_STYLE", this.imageBean);
            startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Static entry point that the permission callback's onAlbumPreloaded uses to start the same
     * deferred load.
     */
    public static void startAlbumLoad(StyleFragment styleFragment) {
        styleFragment.loadAlbumAsync();
    }

    public static StyleFragment newInstance() {
        Bundle args = new Bundle();
        StyleFragment fragment = new StyleFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
