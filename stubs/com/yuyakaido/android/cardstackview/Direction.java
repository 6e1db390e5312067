/*
 * Stand-in for card-stack-view's Direction (com.yuyakaido.android:card-stack-view), which the
 * registry does not serve. The way a card is dragged or swiped.
 */
package com.yuyakaido.android.cardstackview;

public enum Direction {
    Left, Right, Top, Bottom
}
