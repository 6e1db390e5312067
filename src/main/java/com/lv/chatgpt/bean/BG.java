package com.lv.chatgpt.bean;

import android.net.Uri;

import androidx.annotation.Keep;

/**
 * A background option: type 0 shows the bundled drawable resId, type 1 the picked picture uri.
 */
@Keep
public class BG {
    public int id;
    public int type;
    public int resId;
    public Uri uri;

    public BG(int id, int type, int resId) {
        this.id = id;
        this.type = type;
        this.resId = resId;
    }

    public BG(int id, int type, int resId, Uri uri) {
        this(id, type, resId);
        this.uri = uri;
    }
}
