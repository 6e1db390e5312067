/*
 * Attaches to a refresh layout, given a context and that layout as parent.
 */
package app.ui;

import android.content.Context;

public interface ViewBinder {
    void attach(Context context, com.scwang.smart.refresh.layout.api.RefreshLayout parent);
}
