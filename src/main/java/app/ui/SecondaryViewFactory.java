/*
 * Factory building a refresh footer from a context and refresh layout.
 */
package app.ui;

import android.content.Context;

public interface SecondaryViewFactory {
    com.scwang.smart.refresh.layout.api.RefreshFooter create(Context context, com.scwang.smart.refresh.layout.api.RefreshLayout mode);
}
