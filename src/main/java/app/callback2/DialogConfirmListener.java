/*
 * Combines a dialog dismiss callback with a confirm callback that carries one boolean flag.
 */
package app.callback2;

import android.content.DialogInterface;

public interface DialogConfirmListener extends DialogInterface.OnDismissListener {

    void onConfirm(boolean isOnDismiss);
}
