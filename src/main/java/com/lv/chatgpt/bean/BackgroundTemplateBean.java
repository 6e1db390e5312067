package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

/**
 * Row of /api/backgroundTemplate/page.
 */
@Keep
public class BackgroundTemplateBean {
    private long backgroundId;
    private Object imgUrl;
    private long width;
    private long height;

    public long getBackgroundId() {
        return backgroundId;
    }

    public Object getImgUrl() {
        return imgUrl;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }
}
