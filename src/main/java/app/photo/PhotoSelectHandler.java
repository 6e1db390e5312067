package app.photo;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * Receives the outcome of a photo pick: either the chosen photos or a cancellation.
 */
public abstract class PhotoSelectHandler {
    public abstract void onPhotosSelected(
            ArrayList<Photo> photos,
            boolean isOriginal);
    public abstract void onCancel();
}
