/*
 * Holds a scene entry that serves either as a view-type marker or as a saved scene with a
 * timestamp, depending on which constructor builds it.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class SceneTypeBean {
    public int viewType;

    public String scene;
    public String keyboardSceneType;
    public String sceneTypeTitle;
    public Long saveTime;


    /**
     * Stores the string in sceneTypeTitle, not in scene, and leaves scene, keyboardSceneType and
     * saveTime null; for example, new SceneTypeBean(1, "Work") has sceneTypeTitle "Work" and scene
     * null.
     */
    public SceneTypeBean(int viewType, String scene) {
        this.viewType = viewType;
        sceneTypeTitle = scene;
    }

    /**
     * Leaves viewType at 0. saveTime is a boxed Long, so it may be null.
     */
    public SceneTypeBean(String scene, String KeyboardSceneType, String sceneTypeTitle, Long saveTime) {
        this.scene = scene;
        keyboardSceneType = KeyboardSceneType;
        this.sceneTypeTitle = sceneTypeTitle;
        this.saveTime = saveTime;
    }

    @Override
    public String toString() {
        return "SceneTypeBean{" +
                "viewType=" + viewType +
                ", scene='" + scene + '\'' +
                ", keyboardSceneType='" + keyboardSceneType + '\'' +
                ", sceneTypeTitle='" + sceneTypeTitle + '\'' +
                ", saveTime=" + saveTime +
                '}';
    }
}
