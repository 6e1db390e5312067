/*
 * Pairs an int picture value with a checked flag that setChecked can change later. It does not
 * implement Parcelable, unlike the style beans.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class IntroductionBean {
    private int picture;
    private boolean checked;

    public IntroductionBean(int picture, boolean checked) {
        this.picture = picture;
        this.checked = checked;
    }

    public int getPicture() {
        return picture;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }

    @Override
    public String toString() {
        return "IntroductionBean{" +
                "picture=" + picture +
                ", checked=" + checked +
                '}';
    }
}
