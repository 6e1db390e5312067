/*
 * Stand-in for EasyPhotos' EasyPhotosActivity (com.github.HuanTanSheng:EasyPhotos), which the
 * registry does not serve. A screen-less activity: it opens Android's image picker and finishes
 * with the picked images (copied into the cache) under "keyOfEasyPhotosResult", or
 * RESULT_CANCELED. Must be declared in the manifest to be started.
 */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.utils.result.HolderFragment;

import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @SuppressWarnings("deprecation")
    public static void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), EasyPhotosActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(HolderFragment.pickImageIntent(), REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Photo> photos = resultCode == RESULT_OK
                ? HolderFragment.toPhotos(this, data, null) : new ArrayList<>();
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putParcelableArrayListExtra("keyOfEasyPhotosResult", photos)
                    .putExtra("keyOfEasyPhotosResultSelectedOriginal", false));
        }
        finish();
    }
}
