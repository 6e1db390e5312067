/*
 * Pairs a string key with an int picture value for an avatar choice. Both fields are public and
 * set by the constructor.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class ModifyChatAvatarBean {
    public String pictureKey;
    public int picture;

    public ModifyChatAvatarBean(String pictureKey, int picture) {
        this.pictureKey = pictureKey;
        this.picture = picture;
    }

    @Override
    public String toString() {
        // Wraps picture in quotes even though it is an int.
        return "ModifyChatAvatarBean{" +
                "pictureKey=\'" + pictureKey + '\'' +
                ", picture=\'" + picture + '\'' +
                '}';
    }
}
