/*
 * Shows two grids that both lead to Img2ImgDrawingActivity. The first holds two action entries
 * followed by earlier results read from the result_img_uri_map preference. The second holds up to
 * 150 photos from the device's all-photos album. loadHistory fills the first grid.
 * checkPermissionAndLoad asks for album permission, lets EasyPhotos preload the albums, and then
 * calls loadPhotos, which copies the album photos into photoList. Every launch path passes the
 * chosen image path and the style set through setImgGifStyle.
 */
package app.imagepick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.huantansheng.easyphotos.models.album.entity.AlbumItem;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.HisImgOr;
import com.lv.chatgpt.bean.ImgGifStyle;
import com.lv.chatgpt.view.Img2ImgDrawingActivity;

import app.adapter.HisImageAdapter;
import app.adapter.PhotoPickAdapter;
import app.data.PermissionConstants;
import app.photo.PhotoSelectHandler;
import com.huantansheng.easyphotos.EasyPhotos;
import app.support.DelayUtils;
import app.support.GlideImageLoader;
import app.ui.base.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OriginStyleFragment extends BaseFragment {

    public RecyclerView historyRecyclerView;
    public HisImageAdapter historyAdapter;
    public RecyclerView photoRecyclerView;
    public PhotoPickAdapter photoAdapter;
    /**
     * Each time the list is rebuilt, positions 0 and 1 hold the two action entries, and stored
     * results follow them.
     */
    public ArrayList<HisImgOr> historyList = new ArrayList<>();
    /**
     * loadAlbumPhotos replaces the contents while holding this list's monitor, rather than
     * swapping in a new list, so the adapter keeps the same instance.
     */
    public ArrayList<Photo> photoList = new ArrayList<>();
    public ImgGifStyle imgGifStyle;

    public static OriginStyleFragment newInstance() {
        OriginStyleFragment fragment = new OriginStyleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        loadHistory();
        checkPermissionAndLoad();
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        historyRecyclerView = view.findViewById(R.id.rvHistory);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        historyRecyclerView.setLayoutManager(layoutManager);
        historyAdapter = new HisImageAdapter();
        historyRecyclerView.setAdapter(historyAdapter);
        // History clicks are sorted by item type in onHisImgOrClick.
        historyAdapter.setOnItemClickListener(this::onHisImgOrClick);

        photoRecyclerView = view.findViewById(R.id.rvPhotos);
        GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(), 4);
        photoRecyclerView.setLayoutManager(layoutManager2);
        photoAdapter = new PhotoPickAdapter();
        photoRecyclerView.setAdapter(photoAdapter);
        // Tapping a gallery photo opens the drawing screen directly with that photo's path.
        photoAdapter.setOnPhotoClickListener(this::openPhoto);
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
        // The reload happens only when permission is already granted, so resuming never shows a
        // permission prompt; the prompt can come only from the unconditional call in initData.
        if (PermissionUtils.isGranted(PermissionConstants.ALBUM_PERMISSIONS)) {
            checkPermissionAndLoad();
        }
    }

    /**
     * When permission is granted, starts the EasyPhotos preload with loadPhotos as its completion
     * callback. Otherwise it requests the album permissions and starts the same preload only if
     * they are granted.
     */
    public final void checkPermissionAndLoad() {
        if (PermissionUtils.isGranted(PermissionConstants.ALBUM_PERMISSIONS)) {
            if (getContext() != null) {
                // getContext returns null once the fragment is detached, and the preload is then
                // skipped.
                EasyPhotos.preLoad(getContext(), this::loadPhotos);
            }
        } else {
            PermissionUtils.permission(PermissionConstants.ALBUM_PERMISSIONS)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            if (getContext() != null) {
                                // The qualified this is needed because this code sits inside the
                                // anonymous callback class.
                                EasyPhotos.preLoad(getContext(), OriginStyleFragment.this::loadPhotos);
                            }
                        }

                        // A denial leaves the photo grid as it was; nothing asks again until
                        // checkPermissionAndLoad runs again.
                        @Override
                        public void onDenied() {

                        }
                    })
                    .request();
        }
    }

    public final void loadPhotos() {
        // Hands the album scan to DelayUtils.execute instead of running it inline.
        DelayUtils.execute(this::loadAlbumPhotos);
    }

    public final void loadHistory() {
        // As in GifStyleFragment, the list is rebuilt only while it is empty, so resuming with a
        // filled list only pushes it to the adapter again.
        if (historyList == null || historyList.isEmpty()) {
            historyList = new ArrayList<>();
            // The two action entries are inserted before any stored result so that they stay at
            // the top of the grid.
            historyList.add(0, new HisImgOr(1));
            historyList.add(1, new HisImgOr(2));

            try {
                Type type = new TypeToken<HashMap<String, String>>(){}.getType();
                final String mapStrings = SPUtils.getInstance().getString("result_img_uri_map", "{}");
                HashMap<String, String> map = GsonUtils.fromJson(mapStrings, type);
                if (map != null && !map.isEmpty()) {
                    for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<String, String> entry = it.next();
                        // Entries are kept only when the key names an existing file, so results
                        // whose files were deleted are dropped from the map. The key becomes the
                        // item's first argument and the value its second.
                        if (entry != null && entry.getKey() != null && !entry.getKey().isEmpty() && FileUtils.isFileExists(entry.getKey())) {
                            historyList.add(new HisImgOr(entry.getKey(), entry.getValue()));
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

        if (historyAdapter != null) {
            historyAdapter.setItems(historyList);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches on the item's type. A stored image opens the drawing screen with hisImgOrPath.
     * The other two types open the EasyPhotos camera or album, and their selection callbacks open
     * the same screen.
     */
    private void onHisImgOrClick(HisImgOr hisImgOr) {

        // 0: stored image, 1: take a photo, otherwise: pick from the album
        if (hisImgOr.type == 0) {
            Intent intent = new Intent(getActivity(), Img2ImgDrawingActivity.class);
            intent.putExtra("OR_IMG_PATH",  String.valueOf(hisImgOr.hisImgOrPath));
            intent.putExtra("IMG_SHOW_STYLE",  imgGifStyle);
            startActivity(intent);
        } else if (hisImgOr.type == 1) {
            // The authority is the package name plus .fileprovider, and it has to match the
            // FileProvider the app declares, or the camera cannot be handed a file to write to.
            EasyPhotos.createCamera(this, false)
                    .setFileProviderAuthority(MyApplication.getInstance().getPackageName() + ".fileprovider")
                    .start(new PhotoSelectHandler() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onPhotosSelected(ArrayList<Photo> photos, boolean isSelectedOriginal) {
                            Intent intent = new Intent(getActivity(), Img2ImgDrawingActivity.class);
                            // Only the first returned photo is used.
                            intent.putExtra("OR_IMG_PATH",  String.valueOf(photos.get(0).path));
                            intent.putExtra("IMG_SHOW_STYLE",  imgGifStyle);
                            startActivity(intent);
                        }
                    });
        } else {
            // The album picker loads thumbnails through the shared GlideImageLoader; as with the
            // camera, only the first selected photo is forwarded.
            EasyPhotos.createAlbum(this, false, true, GlideImageLoader.getInstance())
                    .start(new PhotoSelectHandler() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onPhotosSelected(ArrayList<Photo> photos, boolean isSelectedOriginal) {
                            Intent intent = new Intent(getActivity(), Img2ImgDrawingActivity.class);
                            intent.putExtra("OR_IMG_PATH",  String.valueOf(photos.get(0).path));
                            intent.putExtra("IMG_SHOW_STYLE",  imgGifStyle);
                            startActivity(intent);
                        }
                    });
        }
    }

    private void openPhoto(Photo photo) {
        Intent intent = new Intent(getActivity(), Img2ImgDrawingActivity.class);
        // Unlike the history paths, photo.path is passed without String.valueOf.
        intent.putExtra("OR_IMG_PATH",  photo.path);
        intent.putExtra("IMG_SHOW_STYLE",  imgGifStyle);
        startActivity(intent);
    }

    /**
     * Collects photos from the album item named like the all-photos album and shows them in the
     * second grid.
     */
    private void loadAlbumPhotos() {
        final ArrayList<Photo> albumPhotos = new ArrayList<>();
        // Locks the shared AlbumModel so that its album list is not read while the EasyPhotos
        // preload is still filling it.
        synchronized (AlbumModel.getInstance()) {
            if (AlbumModel.getInstance().album != null && AlbumModel.getInstance().album.albumItems != null) {
                for (AlbumItem albumItem : AlbumModel.getInstance().album.albumItems) {
                    // Skips null items and every album except the all-photos album, whose name is
                    // looked up through the application context.
                    if (albumItem == null || !albumItem.name.equals(AlbumModel.getInstance().getAllAlbumName(MyApplication.getInstance()))) {
                        continue;
                    }
                    if (!albumItem.photos.isEmpty()) {
                        int size = albumItem.photos.size();
                        // The number of photos is capped: an album of 400 photos gives 150, and
                        // one of 30 gives all 30. The first non-empty match ends the loop.
                        int loadSize = Math.min(size, 150);
                        albumPhotos.addAll(albumItem.photos.subList(0, loadSize));
                        break;
                    }
                }
            }
        }

        synchronized (photoList) {
            // An empty scan result keeps the photos shown before, instead of clearing the grid.
            if (!albumPhotos.isEmpty()) {
                photoList.clear();
                photoList.addAll(albumPhotos);
                if (photoAdapter != null) {
                    photoAdapter.setPhotos(photoList);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    public void setImgGifStyle(ImgGifStyle imgGifStyle) {
        this.imgGifStyle = imgGifStyle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_origin_style;
    }
}
