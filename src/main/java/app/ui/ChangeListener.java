package app.ui;

/**
 * Receives the previous and current values together so both can be compared.
 */
public interface ChangeListener {
    void onDispatch(c8.f_2 player, d8.b_2 previous, d8.b_2 current);
}
