package com.lv.chatgpt.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

/**
 * One key layout of the IME (R.xml.qwerty, symbols, symbols_shift). It remembers the Enter key,
 * the mode-change key and the switch-input-method key while the layout is parsed, so the Enter
 * label can follow the field's action and the switch key can be hidden.
 */
public class KeyboardLayout extends Keyboard {

    /**
     * Code of the key that switches to the next input method; SoftKeyboard.onKey handles it.
     */
    public static final int KEYCODE_SWITCH = -101;

    // These are set from createKeyFromXml, which runs inside the super constructor, so they must
    // have no field initializers (those would run afterwards and clear them).
    public Key enterKey;
    public CharSequence enterLabel;
    public Key modeChangeKey;
    public int modeChangeWidth;
    public Key switchKey;
    public int switchWidth;
    public CharSequence switchLabel;

    public KeyboardLayout(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        if (key.codes[0] == '\n') {
            enterKey = key;
            enterLabel = key.label;
        } else if (key.codes[0] == KEYCODE_MODE_CHANGE) {
            modeChangeKey = key;
            modeChangeWidth = key.width;
        } else if (key.codes[0] == KEYCODE_SWITCH) {
            switchKey = key;
            switchWidth = key.width;
            switchLabel = key.label;
        }
        return key;
    }

    /**
     * Hiding the switch key gives its width to the mode-change key beside it; showing it restores
     * both.
     */
    public void setSwitchVisible(boolean visible) {
        if (switchKey == null || modeChangeKey == null) return;
        if (visible) {
            modeChangeKey.width = modeChangeWidth;
            switchKey.width = switchWidth;
            switchKey.label = switchLabel;
        } else {
            modeChangeKey.width = modeChangeWidth + switchWidth;
            switchKey.width = 0;
            switchKey.label = null;
        }
    }

    /**
     * Labels the Enter key with the field's IME action, in plain text like the layouts' other
     * labels; any other action keeps the layout's own label.
     */
    public void applyOptions(Resources res, int options) {
        if (enterKey == null) return;
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                enterKey.label = "Go";
                break;
            case EditorInfo.IME_ACTION_NEXT:
                enterKey.label = "Next";
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                enterKey.label = "Search";
                break;
            case EditorInfo.IME_ACTION_SEND:
                enterKey.label = "Send";
                break;
            default:
                enterKey.label = enterLabel;
                break;
        }
    }
}
