/*
 * Callback handing over the refresh layout through a single onStarted event.
 */
package app.ui;

public interface ActionListener {
    void onStarted(com.scwang.smart.refresh.layout.api.RefreshLayout player);
}
