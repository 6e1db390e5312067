/*
 * Notice for the home page to refresh more data, holding one flag.
 */
package com.lv.chatgpt.event;

import androidx.annotation.Keep;

/**
 * 通知首页刷新更多数据
 */
@Keep
public class RefreshHomeMoreData {
    public boolean isRefresh;

    public RefreshHomeMoreData(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
