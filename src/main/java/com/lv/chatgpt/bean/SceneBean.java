/*
 * Holds one page of scene results: the paging numbers current, pages, size and total, a
 * searchCount flag, and the list of SceneRecordsBean records on that page. Neither class declares
 * a constructor, so each instance starts with zeros, false and null references until setters or
 * reflective population fill it in. Nothing here checks that the paging numbers agree with each
 * other or with the length of records.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SceneBean {

    private long current;
    private long pages;
    private boolean searchCount;
    private long size;
    private long total;
    /**
     * Null until setRecords is called, so callers may get null as well as an empty list.
     */
    private List<SceneRecordsBean> records;

    public long getCurrent() {
        return current;
    }

    public long getPages() {
        return pages;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this bean.
     */
    public List<SceneRecordsBean> getRecords() {
        return records;
    }

    public long getSize() {
        return size;
    }

    public long getTotal() {
        return total;
    }

    public boolean isSearchCount() {
        return searchCount;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setPages(long pages) {
        this.pages = pages;
    }

    /**
     * Stores the caller's list by reference rather than copying it, unlike SM's constructor.
     */
    public void setRecords(List<SceneRecordsBean> records) {
        this.records = records;
    }

    public void setSearchCount(boolean searchCount) {
        this.searchCount = searchCount;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Prints records first, through each SceneRecordsBean's toString, then the paging fields.
     */
    @Override
    public String toString() {
        return "SceneBean{" +
                "records=" + records +
                ", current=" + current +
                ", pages=" + pages +
                ", searchCount=" + searchCount +
                ", size=" + size +
                ", total=" + total +
                '}';
    }

    /**
     * Holds one scene entry: display, hint, icon, introduction, prompt and reply texts, its scene
     * and role ids, a scene name, two sort values and a noTop flag. Its fields overlap with
     * SceneDetailsBean's, but it uses int for the two sort values where that class uses long.
     */
    @Keep
    public static class SceneRecordsBean {

        private String display;
        private String hint;
        private String icon;
        private String introduction;
        private String promptWord;
        private String recommend;
        private int recommendSort;
        private String replyContent;
        private long roleId;
        private long sceneId;
        private String sceneName;
        private String sendContent;
        private int sort;
        /**
         * Defaults to false because there is no constructor; only setNoTop changes it.
         */
        private boolean noTop;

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

        public String getPromptWord() {
            return promptWord;
        }

        public String getRecommend() {
            return recommend;
        }

        public int getRecommendSort() {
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

        public int getSort() {
            return sort;
        }

        public boolean isNoTop() {
            return noTop;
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

        public void setNoTop(boolean noTop) {
            this.noTop = noTop;
        }

        public void setPromptWord(String promptWord) {
            this.promptWord = promptWord;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public void setRecommendSort(int recommendSort) {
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

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * toString prints noTop under the label isTop, so the value shown after isTop= is the
         * noTop flag itself, not its inverse.
         */
        @Override
        public String toString() {
            return "SceneRecordsBean{" +
                    "display='" + display + '\'' +
                    ", hint='" + hint + '\'' +
                    ", icon='" + icon + '\'' +
                    ", introduction='" + introduction + '\'' +
                    ", promptWord='" + promptWord + '\'' +
                    ", recommend='" + recommend + '\'' +
                    ", recommendSort=" + recommendSort +
                    ", replyContent='" + replyContent + '\'' +
                    ", roleId=" + roleId +
                    ", sceneId=" + sceneId +
                    ", sceneName='" + sceneName + '\'' +
                    ", sendContent='" + sendContent + '\'' +
                    ", sort=" + sort +
                    ", isTop=" + noTop +
                    '}';
        }
    }
}
