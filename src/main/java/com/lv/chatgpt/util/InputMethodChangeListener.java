/*
 * Wraps a broadcast receiver for input-method-changed broadcasts and forwards each one to an
 * optional callback. register and unregister use the stored context and the registered flag, so
 * repeated calls do nothing. Unregister the same instance before its context goes away.
 */
package com.lv.chatgpt.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class InputMethodChangeListener extends BroadcastReceiver {

    public Context context;

    public OnInputMethodChangedListener listener;

    public boolean registered = false;

    public InputMethodChangeListener(Context context) {
        this.context = context;
    }

    public void register() {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);
            // Android 14 requires the export flag on receivers registered in code (API 33+).
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter already limits delivery to this action, and the check skips any other intent
        // delivered directly.
        if (Intent.ACTION_INPUT_METHOD_CHANGED.equals(intent.getAction())) {
            if (listener != null) {
                listener.onInputMethodChanged();
            }
        }
    }

    /**
     * The callback may be set before or after register. While it is null, broadcasts are ignored.
     */
    public void setListener(final OnInputMethodChangedListener callback) {
        listener = callback;
    }

    public interface OnInputMethodChangedListener {
        public void onInputMethodChanged();
    }
}
