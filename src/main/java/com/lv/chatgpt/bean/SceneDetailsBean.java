/*
 * Full description of one scene: ids, icon, names, texts for prompt, hint, sent and replied
 * content, display and background values, a jump target, a session scene type, a brief prompt, a
 * video and a noTop flag. It is Serializable. One constructor sets only the name; the other fills
 * every field except briefPrompt, which only setBriefPrompt sets. Getters and setters read and
 * write the fields directly without checks.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SceneDetailsBean implements Serializable {

    private long sceneId;
    private String icon;
    private String sceneName;
    private long roleId;
    private String recommend;
    private long recommendSort;
    private long sort;
    private String introduction;
    private String promptWord;
    private String hint;
    private String sendContent;
    private String replyContent;
    private String display;
    private String backgroundImg;
    /**
     * Declares two fields at once; SessionSceneType keeps its capitalised name, and its accessors
     * are getSessionSceneType and setSessionSceneType.
     */
    private String jumpSceneId, SessionSceneType;
    private String briefPrompt;
    /**
     * The initializer only matters for the one-argument constructor; the full constructor
     * overwrites it with its noTop argument.
     */
    private boolean noTop = false;
    private String video;

    /**
     * Leaves everything but sceneName at defaults: null strings, zero ids and sort values, and
     * noTop false.
     */
    public SceneDetailsBean(String sceneName) {
        this.sceneName = sceneName;
    }

    /**
     * The argument order does not follow the field order: roleId, recommend, recommendSort and
     * sort come after replyContent, and sessionSceneType comes last, after video, so neighbouring
     * String arguments are easy to swap without noticing.
     */
    public SceneDetailsBean(long sceneId, String icon, String sceneName, String introduction, String promptWord, String hint, String sendContent, String replyContent, long roleId, String recommend, long recommendSort, long sort, String display,String backgroundImg,String jumpSceneId,boolean noTop,String video,String sessionSceneType) {
        this.sceneId = sceneId;
        this.icon = icon;
        this.sceneName = sceneName;
        this.introduction = introduction;
        this.promptWord = promptWord;
        this.hint = hint;
        this.sendContent = sendContent;
        this.replyContent = replyContent;
        this.roleId = roleId;
        this.recommend = recommend;
        this.recommendSort = recommendSort;
        this.sort = sort;
        this.display = display;
        this.backgroundImg = backgroundImg;
        this.jumpSceneId = jumpSceneId;
        this.noTop = noTop;
        this.video = video;
        this.SessionSceneType=sessionSceneType;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getBriefPrompt() {
        return briefPrompt;
    }

    public String getDisplay() {
        return display;
    }

    public String getHint() {
        return hint;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getJumpSceneId() {
        return jumpSceneId;
    }

    public String getPromptWord() {
        return promptWord;
    }

    public String getRecommend() {
        return recommend;
    }

    public long getRecommendSort() {
        return recommendSort;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public long getRoleId() {
        return roleId;
    }

    public long getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getSendContent() {
        return sendContent;
    }

    public String getSessionSceneType() {
        return SessionSceneType;
    }

    public long getSort() {
        return sort;
    }

    public String getVideo() {
        return video;
    }

    public boolean isNoTop() {
        return noTop;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setBriefPrompt(String briefPrompt) {
        this.briefPrompt = briefPrompt;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setJumpSceneId(String jumpSceneId) {
        this.jumpSceneId = jumpSceneId;
    }

    public void setNoTop(boolean noTop) {
        this.noTop = noTop;
    }

    public void setPromptWord(String promptWord) {
        this.promptWord = promptWord;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setRecommendSort(long recommendSort) {
        this.recommendSort = recommendSort;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public void setSessionSceneType(String sessionSceneType) {
        // Without a this prefix, the assignment still targets the field because the parameter name
        // differs from it in case.
        SessionSceneType = sessionSceneType;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // Prints only sceneId, icon, sceneName, roleId, recommend and recommendSort; other fields,
        // such as promptWord and video, do not appear in the output.
        return "SceneDetailsBean{" +
                "sceneId=" + sceneId +
                ", icon='" + icon + '\'' +
                ", sceneName='" + sceneName + '\'' +
                ", roleId=" + roleId +
                ", recommend='" + recommend + '\'' +
                ", recommendSort=" + recommendSort +
                '}';
    }
}
