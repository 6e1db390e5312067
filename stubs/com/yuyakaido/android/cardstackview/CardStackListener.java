/*
 * Stand-in for card-stack-view's CardStackListener (com.yuyakaido.android:card-stack-view), which
 * the registry does not serve. Each callback does nothing unless overridden.
 */
package com.yuyakaido.android.cardstackview;

import android.view.View;

public interface CardStackListener {

    /** ratio: 0 at rest, 1 at the swipe threshold. */
    default void onCardDragging(Direction direction, float ratio) {
    }

    default void onCardSwiped(Direction direction) {
    }

    default void onCardRewound() {
    }

    default void onCardCanceled() {
    }

    /** The card at position became the top card. */
    default void onCardAppeared(View view, int position) {
    }

    /** The top card at position was swiped away. */
    default void onCardDisappeared(View view, int position) {
    }
}
