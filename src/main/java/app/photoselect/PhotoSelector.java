package app.photoselect;

import android.net.Uri;

import app.picker.PickerState;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

// Handles the logic of selecting and deselecting photos in the picker.
public class PhotoSelector {

    // The list of currently selected photos
    public static ArrayList<Photo> selectedPhotos;

    // Initialize the list on first use
    static {
        // Shared by every caller in the process; list order is selection order, which
        // getSelectionNumber and the index getters rely on.
        selectedPhotos = new ArrayList<>();
    }

    // Removes all items from the selection list
    public static void clearList() {
        selectedPhotos.clear();
    }

    // Gets the total number of selected items
    public static int getSelectedCount() {
        return selectedPhotos.size();
    }

    // Checks if no items are selected
    public static boolean isEmpty() {
        return selectedPhotos.isEmpty();
    }

    // Gets the selection number as a string (for display)
    public static String getSelectionNumber(Photo photo) {
        // indexOf gives -1 for a photo not in the list, so this returns "0"; the first selected
        // photo returns "1".
        return String.valueOf(selectedPhotos.indexOf(photo) + 1);
    }

    // Removes a photo from the list by object
    public static void deselectPhoto(Photo photo) {
        // Clears the flag before removing; remove drops only the first equal entry, and an absent
        // photo leaves the list unchanged.
        photo.selected = false;
        selectedPhotos.remove(photo);
    }

    // Removes all photos from selection
    public static void deselectAll() {
        // Size is read once because each pass removes the head, so the list shrinks while looping.
        int count = selectedPhotos.size();
        for (int i = 0; i < count; ++i) {
            deselectAt(0);
        }
    }

    // Removes a photo from the list by index
    public static void deselectAt(int index) {
        deselectPhoto(selectedPhotos.get(index));
    }

    // Returns the path of the selected item
    public static String getPath(int index) {
        // Index getters throw IndexOutOfBoundsException outside 0 to size-1.
        return selectedPhotos.get(index).path;
    }

    // Returns the type of the selected item
    public static String getType(int index) {
        return selectedPhotos.get(index).type;
    }

    // Returns the uri of the selected item
    public static Uri getUri(int index) {
        return selectedPhotos.get(index).uri;
    }

    // Returns the duration of the selected video
    public static long getDuration(int index) {
        return selectedPhotos.get(index).duration;
    }

    // Adds the photo to the selection if allowed
    // Returns 0 on success, -3 when videos and images would be mixed,
    // -2 when the video limit is reached and -1 when the image limit is reached
    public static int selectPhoto(Photo photo) {
        // Limits apply only when something is already selected and PickerState.loading is set; the
        // first photo is always accepted.
        if (!selectedPhotos.isEmpty()) {
            if (PickerState.loading) {
                // Check if the first selected file and currently selected file are both video or not
                int cancelled = 0;
                if (PickerState.cancelled) {
                    cancelled = 1;
                }
                boolean firstSelectedVideoType = selectedPhotos.get(0).type.contains("video");
                boolean currentSelectedVideoType = photo.type.contains("video");
                // Mixing is rejected only while PickerState.cancelled is set; the first selected
                // item's type decides the allowed kind.
                if (firstSelectedVideoType && !currentSelectedVideoType && cancelled == 1) {
                    return -3;
                } else if (!firstSelectedVideoType && currentSelectedVideoType && cancelled == 1) {
                    return -3;
                }
                // Reject a video once the selected videos reach the limit
                int selectedVideos = countVideos();

                // With pendingCount 2 and two videos selected, a third video returns -2.
                if (currentSelectedVideoType && selectedVideos >= PickerState.pendingCount) {
                    return -2;
                }

                // Reject an image once the selected images reach the limit
                int selectedImages = selectedPhotos.size() - selectedVideos;
                // Images are whatever is not a video: 5 selected with 2 videos gives 3, so
                // retryCount 3 rejects another image.
                if (!currentSelectedVideoType && selectedImages >= PickerState.retryCount) {
                    return -1;
                }
            }
        }
        // There is no duplicate check: selecting the same photo twice adds it twice.
        photo.selected = true;
        selectedPhotos.add(photo);
        return 0;
    }

    // Determines the number of selected videos
    public static int countVideos() {
        int selectedVideos = 0;
        // Looping each selected photo
        for (Photo item : selectedPhotos) {
            // If type is video, add the selected videos
            if (item.type.contains("video")) {
                selectedVideos += 1;
            }
        }
        return selectedVideos;
    }

    // Sets the selected original state
    // Save the pre-defined boolean to all items
    public static void applyOriginalFlag() {
        // Only when both flags are set does every selected item get hideGif's value; otherwise
        // items are left as they are.
        if (PickerState.keepOriginal && PickerState.compressEnabled) {
            for (Photo item : selectedPhotos) {
                item.selectedOriginal = PickerState.hideGif;
            }
        }
    }
}
