/*
 * Holds one limited-time entry: an int type, an int cover, and title, rewards and details strings.
 * All are set at construction and can be changed through setters. The class has no parcel support.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class LimitedTimeBean {
    private int type;
    private int cover;
    private String title;
    private String rewards;
    private String details;


    /**
     * Takes every field, and there is no no-argument constructor.
     */
    public LimitedTimeBean(int type, int cover, String title, String rewards, String details) {
        this.type = type;
        this.cover = cover;
        this.title = title;
        this.rewards = rewards;
        this.details = details;
    }

    public int getCover() {
        return cover;
    }

    public String getDetails() {
        return details;
    }

    public String getRewards() {
        return rewards;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Quotes the three strings but prints the two ints bare.
        return "LimitedTimeBean{" +
                "type=" + type +
                ", cover=" + cover +
                ", title='" + title + '\'' +
                ", rewards='" + rewards + '\'' +
                ", details='" + details + '\'' +
                '}';
    }
}
