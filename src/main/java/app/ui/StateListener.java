/*
 * Callback handing over the refresh layout through a single onReady event.
 */
package app.ui;

public interface StateListener {
    void onReady(com.scwang.smart.refresh.layout.api.RefreshLayout player);
}
