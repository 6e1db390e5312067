/*
 * Holds a single refresh string as a notice that data should be updated, and @Keep keeps it
 * through shrinking.
 */
package com.lv.chatgpt.event;

import androidx.annotation.Keep;

/**
 * 更新数据
 */
@Keep
public class RefreshData {

    public String refresh;

    public RefreshData(String refresh) {
        this.refresh = refresh;
    }

    @Override
    public String toString() {
        return "RefreshData{" +
                "refresh='" + refresh + '\'' +
                '}';
    }
}
