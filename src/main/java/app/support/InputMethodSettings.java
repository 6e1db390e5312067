package app.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class InputMethodSettings {

    // 打开系统输入法设置页面，用于启用键盘
    public static void openInputMethodSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        // Needed when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 打开设置页面，以允许悬浮窗权限
    public static void openOverlayPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package: URI opens this app's entry directly instead of the list of all apps.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
    /**
     * 判断当前应用的输入法是否已启用
     */
    public static boolean isInputMethodEnabled(Context context) {
        // Matches by package, so any input method this app declares counts as enabled.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        String packageName = context.getPackageName();

        List<InputMethodInfo> enabledInputMethods = imm.getEnabledInputMethodList();
        for (InputMethodInfo imi : enabledInputMethods) {
            if (imi.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
