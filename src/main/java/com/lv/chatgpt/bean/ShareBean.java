/*
 * Holds a name and two int values, cover and type, which are all supplied together through the
 * only constructor and can be replaced later through setters.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class ShareBean {
    private String name;
    private int cover;
    private int type;

    /**
     * Because this is the only constructor, every instance is built with all three values.
     */
    public ShareBean(String name, int cover, int type) {
        this.name = name;
        this.cover = cover;
        this.type = type;
    }

    public int getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ShareBean{" +
                "name='" + name + '\'' +
                ", cover=" + cover +
                ", type=" + type +
                '}';
    }
}
