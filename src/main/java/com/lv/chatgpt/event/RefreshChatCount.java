/*
 * Carries one refresh string as a notice to update the current chat count, and @Keep protects the
 * class from code shrinking.
 */
package com.lv.chatgpt.event;

import androidx.annotation.Keep;

/**
 * 更新当前聊天次数
 */
@Keep
public class RefreshChatCount {

    public String refresh;

    public RefreshChatCount(String refresh) {
        this.refresh = refresh;
    }

    @Override
    public String toString() {
        return "RefreshData{" +
                "refresh='" + refresh + '\'' +
                '}';
    }
}
