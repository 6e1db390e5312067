/*
 * Adapts the photo picker's SelectCallback into two abstract hooks. Subclasses implement
 * onPhotosSelected, which gets the picker's photo list and isOriginal flag through onResult, and
 * they also implement onCancel.
 */
package app.photo;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class PhotoSelectHandler extends SelectCallback {
    public abstract void onPhotosSelected(
            ArrayList<Photo> photos,
            boolean isOriginal);
    public abstract void onCancel();

    /**
     * The picker reports here; the photos go on to onPhotosSelected unchanged.
     */
    @Override
    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
        onPhotosSelected(photos, isOriginal);
    }
}
