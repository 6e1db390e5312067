/*
 * Finds or attaches the single PhotoPickerFragment kept under a fixed tag in a FragmentManager, so
 * repeated requests from one host reuse one picker. fromActivity works on the activity's support
 * manager and fromFragment on the fragment's child manager. As a result, an activity and each of
 * its fragments get separate picker instances.
 */
package app.photopicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class PhotoPickerFragmentProvider {

    private static final String FRAGMENT_TAG = "com.huantansheng.easyphotos";

    public final PhotoPickerFragment getOrAdd(FragmentManager fm) {
        PhotoPickerFragment current = findExisting(fm);
        if (current == null) {
            current = new PhotoPickerFragment();
            // commitAllowingStateLoss lets the add go ahead even after the host has saved its
            // state. executePendingTransactions then runs the add at once, so a second getOrAdd
            // right after finds this fragment instead of adding another.
            fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return current;
    }

    public static PhotoPickerFragment fromFragment(Fragment fragment) {
        PhotoPickerFragmentProvider provider = new PhotoPickerFragmentProvider();
        PhotoPickerFragment  photoPickerFragment = provider.getOrAdd(fragment.getChildFragmentManager());
        return photoPickerFragment;
    }

    public static PhotoPickerFragment fromActivity(FragmentActivity activity) {
        PhotoPickerFragmentProvider provider = new PhotoPickerFragmentProvider();
        //获取activity的PhotoPickerFragment
        return provider.getOrAdd(activity.getSupportFragmentManager());
    }

    public final PhotoPickerFragment findExisting(FragmentManager fm) {
        Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
        // Returns null when nothing is under the tag. A fragment of another type under the same
        // tag throws ClassCastException here.
        return (PhotoPickerFragment) fragment;
    }
}
