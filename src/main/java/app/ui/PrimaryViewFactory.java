package app.ui;

import android.content.Context;

/**
 * Creates the primary view for a given context and mode.
 */
public interface PrimaryViewFactory {
    c8.c_2 create(Context context, c8.f_2 mode);
}
