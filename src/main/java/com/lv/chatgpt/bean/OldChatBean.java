/*
 * One chat message for a multi-type list adapter. Content holds the text, and itemType tells the
 * adapter which item type to use through getItemType.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

@Keep
public class OldChatBean implements MultiItemEntity {
    public String Content;
    public int itemType;

    public OldChatBean() {}

    public OldChatBean(String Content, int itemType) {
        this.Content = Content;
        this.itemType = itemType;
    }

    public String getContent() {
        return Content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
