package app.ui;

/**
 * Called when the given player starts.
 */
public interface ActionListener {
    void onStarted(c8.f_2 player);
}
