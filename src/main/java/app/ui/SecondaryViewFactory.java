package app.ui;

import android.content.Context;

/**
 * Creates the secondary view for a given context and mode.
 */
public interface SecondaryViewFactory {
    c8.d_2 create(Context context, c8.f_2 mode);
}
