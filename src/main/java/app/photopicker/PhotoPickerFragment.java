/*
 * A headless fragment opens the EasyPhotos picker activity and hands its result to a stored
 * PhotoSelectHandler. Call startPicker first: it saves the handler and launches the activity under
 * request code 68. When that activity finishes, onActivityResult passes the chosen photo list and
 * the original-quality flag to the handler on OK, or calls onCancel when the user cancels. The
 * callback field is the only state shared between the two calls.
 */
package app.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.util.ArrayList;

import app.photo.PhotoSelectHandler;

public class PhotoPickerFragment extends Fragment {

    public PhotoSelectHandler callback;

    public void startPicker(PhotoSelectHandler callback) {
        this.callback = callback;
        // Request code 68 is checked again in onActivityResult, so the two values must change
        // together.
        EasyPhotosActivity.start(this, 68);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // On OK, results under any other request code, or arriving with no handler set, are
            // dropped without notice.
            if (requestCode == 68 && callback != null) {
                ArrayList resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                boolean selectedOriginal = data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal", false);
                callback.onPhotosSelected(resultPhotos, selectedOriginal);
            }
        } else if (Activity.RESULT_CANCELED == resultCode && requestCode == 68) {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep this instance across configuration changes
        setRetainInstance(true);
    }
}
