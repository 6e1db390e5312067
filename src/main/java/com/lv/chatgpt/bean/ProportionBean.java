/*
 * Mutable holder for one selectable option with an int picture value, a title, an integer width
 * and height, and a selected flag. The constructor sets all five fields and the setters can change
 * any of them later. Nothing checks that width or height is positive or that only one instance is
 * selected.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

/**
 * 艺术照比例
 **/
@Keep
public class ProportionBean {

    private int picture;
    private String title;
    private int width;
    private int height;
    /**
     * Plain flag; if only one option in a list may be selected, the code that sets this flag has
     * to enforce that.
     */
    private boolean selected;

    public ProportionBean(int picture, String title, int width, int height, boolean selected) {
        this.picture = picture;
        this.title = title;
        this.width = width;
        this.height = height;
        this.selected = selected;
    }

    public int getHeight() {
        return height;
    }

    public int getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "ProportionBean{" +
                "picture=" + picture +
                ", title='" + title + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", selected=" + selected +
                '}';
    }
}
