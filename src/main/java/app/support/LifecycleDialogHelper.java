/*
 * Dismisses a DialogFragment automatically once its host activity pauses or stops.
 * dismissWhenPaused attaches a lifecycle observer to the host activity, and each lifecycle event
 * passes to dismissOnLifecycleEvent, which dismisses on ON_PAUSE or ON_STOP.
 */
package app.support;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

public class LifecycleDialogHelper {

    public static void dismissOnLifecycleEvent(final DialogFragment dialog, LifecycleOwner source, Lifecycle.Event event) {
        // Both ON_PAUSE and ON_STOP dismiss, so a dialog still showing when the stop arrives is
        // closed then.
        if (event == Lifecycle.Event.ON_PAUSE) {
            try {
                // dismissAllowingStateLoss avoids the exception a normal dismiss throws after the
                // host has saved its state; any other failure is printed and ignored.
                dialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            try {
                dialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dismissWhenPaused(final DialogFragment dialog) {
        // Returns when the dialog is not yet attached to an activity, since there is no lifecycle
        // to observe.
        if (dialog == null || dialog.getActivity() == null) return;

        FragmentActivity activity = new WeakReference<>((FragmentActivity) dialog.getActivity()).get();
        // The observer is added to the activity's lifecycle, not the dialog's, so it reacts to the
        // host screen going away.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> dismissOnLifecycleEvent(dialog, source, event));
    }
}
