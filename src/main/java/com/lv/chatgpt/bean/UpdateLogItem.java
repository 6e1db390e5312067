package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

/**
 * One line of an update log.
 */
@Keep
public class UpdateLogItem {
    public String content;

    @Override
    public String toString() {
        return "UpdateLogItem{" +
                "content='" + content + '\'' +
                '}';
    }
}
