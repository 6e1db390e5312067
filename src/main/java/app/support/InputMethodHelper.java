package app.support;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

public class InputMethodHelper {
    /**
     * inputMethodId must be the full id stored in Settings.Secure (package/class), not just a
     * package name.
     */
    public static boolean isDefaultInputMethod(Context context, String inputMethodId) {
        if (context == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        String selectedInputMethodId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD
        );

        // 检查当前选定的输入法是否是我们的输入法
        return selectedInputMethodId != null && selectedInputMethodId.equals(inputMethodId);
    }

    /**
     * The system shows the picker only to an app whose window has focus; a null context returns
     * without doing anything.
     */
    public static void showInputMethodPicker2(Context context) {
        if (context == null) return;

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 弹出输入法选择器
        imm.showInputMethodPicker();
    }
}
