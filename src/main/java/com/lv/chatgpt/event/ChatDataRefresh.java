package com.lv.chatgpt.event;

import androidx.annotation.Keep;

/**
 * 通知聊天页更新标题或列表
 */
@Keep
public class ChatDataRefresh {

    /**
     * REFRESH_TITLE or REFRESH_LIST.
     */
    public String type;
    /**
     * The new title, or for REFRESH_LIST the avatar type.
     */
    public String title;

    public ChatDataRefresh(String type, String title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public String toString() {
        return "ChatDataRefresh{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
