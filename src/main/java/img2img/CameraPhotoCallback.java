package img2img;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lv.chatgpt.view.new_view.image_to_image.NewImg2ImgDrawingActivity;

import app.photo.PhotoSelectHandler;

import java.util.ArrayList;

/**
 * Handles the result of the camera capture started by StyleFragment. It opens the image-to-image
 * drawing screen with the first returned photo's path and the fragment's style bean, then finishes
 * the hosting activity.
 */
public class CameraPhotoCallback extends PhotoSelectHandler {
    public final StyleFragment fragment;

    public CameraPhotoCallback(StyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotosSelected(ArrayList<Photo> photos, boolean original) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent(fragment.getActivity(), NewImg2ImgDrawingActivity.class);
            // Needs at least one photo, because an empty list throws IndexOutOfBoundsException. A
            // null path is sent as the string "null".
            intent.putExtra("OR_IMG_PATH", String.valueOf(photos.get(0).path));
            intent.putExtra("IMG_SHOW_STYLE", StyleFragment.getImageBean(fragment));

            fragment.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onCancel() {
    }
}
