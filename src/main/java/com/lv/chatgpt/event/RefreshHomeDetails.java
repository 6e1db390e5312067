/*
 * Notice telling the home page to update its details, carrying one string. REFRESH is a static
 * string available for that field.
 */
package com.lv.chatgpt.event;

import androidx.annotation.Keep;

/**
 * 通知首页更新详情
 */
@Keep
public class RefreshHomeDetails {

    public static String REFRESH = "REFRESH";

    public String refresh;

    public RefreshHomeDetails(String refresh) {
        this.refresh = refresh;
    }

    @Override
    public String toString() {
        return "RefreshHomeDetails{" +
                "refresh='" + refresh + '\'' +
                '}';
    }
}
