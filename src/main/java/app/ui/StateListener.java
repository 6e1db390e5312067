package app.ui;

/**
 * Called once the given player is ready.
 */
public interface StateListener {
    void onReady(c8.f_2 player);
}
