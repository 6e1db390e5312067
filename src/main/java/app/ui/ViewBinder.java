package app.ui;

import android.content.Context;

/**
 * Attaches views to the given parent for a context.
 */
public interface ViewBinder {
    void attach(Context context, c8.f_2 parent);
}
