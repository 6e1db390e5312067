package com.lv.chatgpt.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Base of the list rows whose itemType picks the layout of a multi-item adapter.
 */
public class BaseItemEntity implements MultiItemEntity {
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
