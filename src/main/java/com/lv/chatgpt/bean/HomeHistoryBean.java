/*
 * Records one exchange, made of the user's text, the AI's text and a save time, plus an optional
 * list of ListBean entries and a current position. The three-argument constructor sets the text
 * and the time, while setListBean fills the list and the position together.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HomeHistoryBean {
    private String userContent;
    private String aiContent;
    /**
     * A boxed Long, so it is null after the no-arg constructor; unboxing a null value into a long
     * throws NullPointerException.
     */
    private Long saveTime;
    private List<ListBean> listBean;
    private int currentPosition;

    public HomeHistoryBean() {
    }

    /**
     * Stores the caller's list itself, not a copy, so the caller's later changes show up here;
     * currentPosition is overwritten in the same call.
     */
    public void setListBean(List<ListBean> listBean, int currentPosition) {
        this.listBean = listBean;
        this.currentPosition = currentPosition;
    }

    public HomeHistoryBean(String userContent, String aiContent, Long saveTime) {
        this.userContent = userContent;
        this.aiContent = aiContent;
        this.saveTime = saveTime;
    }

    public String getAiContent() {
        return aiContent;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public List<ListBean> getListBean() {
        return listBean;
    }

    public Long getSaveTime() {
        return saveTime;
    }

    public String getUserContent() {
        return userContent;
    }

    public void setAiContent(String aiContent) {
        this.aiContent = aiContent;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setSaveTime(Long saveTime) {
        this.saveTime = saveTime;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    /**
     * Leaves out this object's currentPosition, while each ListBean in the list prints its own.
     */
    @Override
    public String toString() {
        return "HomeHistoryBean{" +
                "userContent='" + userContent + '\'' +
                ", aiContent='" + aiContent + '\'' +
                ", saveTime=" + saveTime +
                ", listBean=" + listBean +
                '}';
    }

    /**
     * A nested entry holding a list size and a position within it; currentPosition starts at 0
     * because the constructor sets only listSize.
     */
    @Keep
    public static class ListBean {
        public int listSize;
        public int currentPosition;

        public ListBean(int listSize) {
            this.listSize = listSize;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public int getListSize() {
            return listSize;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        public void setListSize(int listSize) {
            this.listSize = listSize;
        }

        @Override
        public String toString() {
            return "ListBean{" +
                    "listSize=" + listSize +
                    ", currentPosition=" + currentPosition +
                    '}';
        }
    }

}
