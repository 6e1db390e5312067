/*
 * Asks, for a given view, whether it can be swiped left or right.
 */
package app.ui;

import android.view.View;

public interface SwipeChecker {
    boolean canSwipeLeft(View view);
    boolean canSwipeRight(View view);
}
