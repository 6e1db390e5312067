/*
 * Carries four strings that describe a scene and its type, set together by the constructor and
 * read back through getters. There is no no-argument constructor, so each instance is built with
 * all four values at once, and any of them may be null.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class SceneJsonBean {

    public void setKeyboardSceneType(String keyboardSceneType) {
    }

    public String sceneTypeTitle;
    public String scene;
    public String sceneDetailDescription;
    public String keyboardSceneType;

    /**
     * Stores the arguments exactly as given, with no checks for null or empty strings.
     */
    public SceneJsonBean(String sceneTypeTitle, String scene, String sceneDetailDescription, String keyboardSceneType) {
        this.sceneTypeTitle = sceneTypeTitle;
        this.scene = scene;
        this.sceneDetailDescription = sceneDetailDescription;
        this.keyboardSceneType = keyboardSceneType;
    }

    public String getKeyboardSceneType() {
        return keyboardSceneType;
    }

    public String getScene() {
        return scene;
    }

    public String getSceneDetailDescription() {
        return sceneDetailDescription;
    }

    public String getSceneTypeTitle() {
        return sceneTypeTitle;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSceneDetailDescription(String sceneDetailDescription) {
        this.sceneDetailDescription = sceneDetailDescription;
    }

    public void setSceneTypeTitle(String sceneTypeTitle) {
        this.sceneTypeTitle = sceneTypeTitle;
    }

    /**
     * Labels the last field KeyboardSceneType with a capital K, so log text does not match the
     * field name exactly.
     */
    @Override
    public String toString() {
        return "SceneJsonBean{" +
                "sceneTypeTitle='" + sceneTypeTitle + '\'' +
                ", scene='" + scene + '\'' +
                ", sceneDetailDescription='" + sceneDetailDescription + '\'' +
                ", KeyboardSceneType='" + keyboardSceneType + '\'' +
                '}';
    }
}
