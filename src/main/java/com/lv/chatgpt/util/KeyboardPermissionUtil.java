package com.lv.chatgpt.util;

import android.content.Context;

import app.support.InputMethodSettings;

/**
 * The keyboard permission as FloatingService asks for it: whether this app's input method is
 * enabled, and the system page where the user enables it.
 */
public class KeyboardPermissionUtil {

    public static boolean isKeyboardEnabled(Context context) {
        return InputMethodSettings.isInputMethodEnabled(context);
    }

    // Opens the input method settings; a service context gets NEW_TASK there.
    public static void requestKeyboardPermission(Context context) {
        InputMethodSettings.openInputMethodSettings(context);
    }
}
