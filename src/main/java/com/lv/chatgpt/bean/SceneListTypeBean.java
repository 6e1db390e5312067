/*
 * Groups a scene string and its keyboard scene type with a list of SceneTypeBean entries. The
 * constructor sets all three, and getters and setters read and replace them afterwards.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SceneListTypeBean {

    public String scene;
    public String keyboardSceneType;
    /**
     * The field is named SceneDetailsBean but holds SceneTypeBean items. It is public, so code can
     * also assign it directly.
     */
    public List<SceneTypeBean> SceneDetailsBean;

    /**
     * Stores the list by reference without copying it, so changes the caller makes afterwards are
     * visible here.
     */
    public SceneListTypeBean(String scene, String keyboardSceneType, List<SceneTypeBean> sceneDetailsBean) {
        this.scene = scene;
        this.keyboardSceneType = keyboardSceneType;
        SceneDetailsBean = sceneDetailsBean;
    }

    public String getKeyboardSceneType() {
        return keyboardSceneType;
    }

    public String getScene() {
        return scene;
    }

    public List<SceneTypeBean> getSceneDetailsBean() {
        return SceneDetailsBean;
    }

    public void setKeyboardSceneType(String keyboardSceneType) {
        this.keyboardSceneType = keyboardSceneType;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSceneDetailsBean(List<SceneTypeBean> sceneDetailsBean) {
        this.SceneDetailsBean = sceneDetailsBean;
    }

    /**
     * Prints the list through the list's own toString, which for standard lists calls each
     * SceneTypeBean's toString.
     */
    @Override
    public String toString() {
        return "SceneListTypeBean{" +
                "scene='" + scene + '\'' +
                ", keyboardSceneType='" + keyboardSceneType + '\'' +
                ", SceneDetailsBean=" + SceneDetailsBean +
                '}';
    }
}
