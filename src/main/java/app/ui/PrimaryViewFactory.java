/*
 * Factory building a refresh header from a context and refresh layout.
 */
package app.ui;

import android.content.Context;

public interface PrimaryViewFactory {
    com.scwang.smart.refresh.layout.api.RefreshHeader create(Context context, com.scwang.smart.refresh.layout.api.RefreshLayout mode);
}
