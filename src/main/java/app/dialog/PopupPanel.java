/*
 * Shows a full-width popup, as tall as its content, inflated from content_popup_panel. Because it
 * is focusable and outside-touchable, a touch outside it closes it. showAtLocation only passes the
 * call on to PopupWindow.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lv.chatgpt.R;

public class PopupPanel extends PopupWindow {
    public Context context;

    public PopupPanel(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.content_popup_panel, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        initPopup();
    }

    public final void initPopup() {
        // Focus lets the popup take key events such as back, which closes it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

    }
}
