/*
 * Holds one scene entry: identifiers, display text, prompt and reply strings, a role id and
 * ordering values. Every field is public and also has a getter and setter, so callers may read or
 * write either way with the same effect. No method checks or changes a value. @Keep stops code
 * shrinking from removing or renaming the class, which keeps its field names stable for anything
 * that reads them by reflection.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class SceneHeatListBean {

    /**
     * sceneId and roleId are primitive longs, so a value that was never set reads as 0 rather than
     * null.
     */
    public long sceneId;
    public String icon;
    public String sceneName;
    public String introduction;
    public String promptWord;
    public String hint;
    public String sendContent;
    public String replyContent;
    public long roleId;
    public String recommend;
    /**
     * recommendSort and sort are separate ints; nothing in this class relates them or orders
     * instances by either one.
     */
    public int recommendSort;
    public int sort;
    public String display;
    public String backgroundImg;

    /**
     * The only constructor sets just sort and sendContent; every other String stays null and every
     * other number stays 0, e.g. new SceneHeatListBean(3, "hi") has sceneId 0 and sceneName null.
     */
    public SceneHeatListBean(int sort, String sendContent) {
        this.sort = sort;
        this.sendContent = sendContent;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPromptWord() {
        return promptWord;
    }

    public void setPromptWord(String promptWord) {
        this.promptWord = promptWord;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public int getRecommendSort() {
        return recommendSort;
    }

    public void setRecommendSort(int recommendSort) {
        this.recommendSort = recommendSort;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Lists all fourteen fields in declaration order and wraps String values in single quotes; a
     * null String prints as 'null', which looks the same as the literal text null.
     */
    @Override
    public String toString() {
        return "SceneHeatListBean{" +
                "sceneId=" + sceneId +
                ", icon='" + icon + '\'' +
                ", sceneName='" + sceneName + '\'' +
                ", introduction='" + introduction + '\'' +
                ", promptWord='" + promptWord + '\'' +
                ", hint='" + hint + '\'' +
                ", sendContent='" + sendContent + '\'' +
                ", replyContent='" + replyContent + '\'' +
                ", roleId=" + roleId +
                ", recommend='" + recommend + '\'' +
                ", recommendSort=" + recommendSort +
                ", sort=" + sort +
                ", display='" + display + '\'' +
                ", backgroundImg='" + backgroundImg + '\'' +
                '}';
    }
}
