/*
 * Stand-in for card-stack-view's StackFrom (com.yuyakaido.android:card-stack-view), which the
 * registry does not serve. The side the cards under the top card peek out from.
 */
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top, Bottom, Left, Right
}
