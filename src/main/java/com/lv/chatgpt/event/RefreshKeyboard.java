/*
 * Notice to update the keyboard, carrying one status string set by its creator.
 */
package com.lv.chatgpt.event;

import androidx.annotation.Keep;

/**
 * 更新键盘
 */
@Keep
public class RefreshKeyboard {

    public String refreshStatus;

    public RefreshKeyboard(String refreshStatus) {
        this.refreshStatus = refreshStatus;
    }
}
