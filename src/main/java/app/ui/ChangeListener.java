/*
 * Callback told when a refresh layout moves from a previous refresh state to a current one.
 */
package app.ui;

public interface ChangeListener {
    void onDispatch(com.scwang.smart.refresh.layout.api.RefreshLayout player, com.scwang.smart.refresh.layout.constant.RefreshState previous, com.scwang.smart.refresh.layout.constant.RefreshState current);
}
