package com.lv.chatgpt.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodSubtype;

/**
 * The key area of R.layout.keyboard_input. It draws the current KeyboardLayout and passes key
 * presses to SoftKeyboard; closing() and handleBack() come from KeyboardView.
 */
public class LatinKeyboardView extends KeyboardView {

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the input method subtype on the space key: its icon when it has one, otherwise its
     * name. A null subtype or a view with no layout yet leaves the key as it is.
     */
    public void setSubtypeOnSpaceKey(InputMethodSubtype subtype) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null || subtype == null) return;
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == ' ') {
                if (subtype.getIconResId() != 0) {
                    key.icon = getContext().getDrawable(subtype.getIconResId());
                    key.label = null;
                } else {
                    key.label = subtype.getDisplayName(getContext(), getContext().getPackageName(),
                            getContext().getApplicationInfo());
                }
            }
        }
        invalidateAllKeys();
    }
}
