/*
 * Wraps a TYPE value, whose only constant is REFRESH_LIST, in an object whose toString prints that
 * type.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class HomeListRefreshBean {


    public TYPE type;

    public HomeListRefreshBean(TYPE type) {
        this.type = type;
    }

    public enum TYPE {
        REFRESH_LIST,
    }

    @Override
    public String toString() {
        return "HomeListRefreshBean{" +
                "type=" + type +
                '}';
    }
}
