/*
 * Stand-in for EasyPhotos' result fragment (com.github.HuanTanSheng:EasyPhotos), which the registry
 * does not serve. A headless fragment that opens Android's image picker (ACTION_GET_CONTENT,
 * image/*) or camera (ACTION_IMAGE_CAPTURE) and, on the result, copies each picked image into
 * cacheDir/easyphotos and hands the copies to the SelectCallback as Photos. A cancelled or empty
 * result calls onCancel.
 */
package com.huantansheng.easyphotos.utils.result;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class HolderFragment extends Fragment {

    private static final String TAG = "com.huantansheng.easyphotos.HolderFragment";
    private static final int REQUEST_ALBUM = 0x3a1;
    private static final int REQUEST_CAMERA = 0x3a2;

    private SelectCallback callback;
    private File cameraFile;

    /** The fragment already in fm, or a new one added now. */
    public static HolderFragment get(FragmentManager fm) {
        Fragment existing = fm.findFragmentByTag(TAG);
        if (existing instanceof HolderFragment) {
            return (HolderFragment) existing;
        }
        HolderFragment fragment = new HolderFragment();
        fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    @SuppressWarnings("deprecation")
    public void start(boolean camera, String fileProviderAuthority, SelectCallback selectCallback) {
        callback = selectCallback;
        Intent intent;
        if (camera) {
            cameraFile = new File(cacheDir(requireContext()), "IMG_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (fileProviderAuthority != null) {
                try {
                    Uri output = FileProvider.getUriForFile(requireContext(), fileProviderAuthority, cameraFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (IllegalArgumentException e) {
                    // The provider does not cover the cache: the camera's thumbnail is used instead.
                }
            }
        } else {
            cameraFile = null;
            intent = pickImageIntent();
        }
        try {
            startActivityForResult(intent, camera ? REQUEST_CAMERA : REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            callback = null;
            selectCallback.onCancel();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA) {
            return;
        }
        SelectCallback selectCallback = callback;
        callback = null;
        if (selectCallback == null) {
            return;
        }
        ArrayList<Photo> photos = resultCode == Activity.RESULT_OK
                ? toPhotos(requireContext(), data, requestCode == REQUEST_CAMERA ? cameraFile : null)
                : new ArrayList<>();
        if (photos.isEmpty()) {
            selectCallback.onCancel();
        } else {
            selectCallback.onResult(photos, false);
        }
    }

    public static Intent pickImageIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    /**
     * The photos of a picker or camera result. For the camera (cameraFile given) that is the file
     * it wrote, or else its thumbnail saved there; for the picker each returned Uri, copied into
     * the cache.
     */
    public static ArrayList<Photo> toPhotos(Context context, Intent data, File cameraFile) {
        ArrayList<Photo> photos = new ArrayList<>();
        if (cameraFile != null) {
            if (cameraFile.length() == 0 && data != null && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                try (OutputStream out = new FileOutputStream(cameraFile)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException e) {
                    cameraFile.delete();
                }
            }
            if (cameraFile.length() > 0) {
                photos.add(new Photo(Uri.fromFile(cameraFile), cameraFile.getAbsolutePath(), "image/jpeg"));
            }
            return photos;
        }
        if (data == null) {
            return photos;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ContentResolver resolver = context.getContentResolver();
        for (Uri uri : uris) {
            String type = resolver.getType(uri);
            if (type == null) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            if (type == null) {
                type = "image/jpeg";
            }
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            File copy = new File(cacheDir(context), "IMG_" + System.nanoTime() + "." + (extension != null ? extension : "jpg"));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                if (in == null) {
                    throw new IOException("No data for " + uri);
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                photos.add(new Photo(uri, copy.getAbsolutePath(), type));
            } catch (IOException | SecurityException e) {
                copy.delete();
            }
        }
        return photos;
    }

    private static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "easyphotos");
        dir.mkdirs();
        return dir;
    }
}
