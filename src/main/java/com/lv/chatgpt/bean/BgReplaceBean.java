package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

/**
 * A background choice: type 0 is a template (a server row or a bundled drawable id), type 1 the
 * user's own picture, whose imgUrl holds the picked Uri or null. checked is kept on the device only.
 */
@Keep
public class BgReplaceBean {
    private long backgroundId;
    /**
     * An Object, so it can hold a URL string, a drawable id or a Uri; Glide loads each of them.
     */
    private Object imgUrl;
    private int type;
    private boolean checked;

    public BgReplaceBean(long backgroundId, Object imgUrl, int type) {
        this.backgroundId = backgroundId;
        this.imgUrl = imgUrl;
        this.type = type;
    }

    public Object getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(Object imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
