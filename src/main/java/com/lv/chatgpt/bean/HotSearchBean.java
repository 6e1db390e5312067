/*
 * Pairs an int ranking with a content string; nothing here sorts entries by ranking or checks its
 * range.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class HotSearchBean {
    private int ranking;
    private String content;

    /**
     * There is no no-arg constructor, so both fields are set when an instance is created and can
     * only be changed later through the setters.
     */
    public HotSearchBean(int ranking, String content) {
        this.ranking = ranking;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getRanking() {
        return ranking;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    @Override
    public String toString() {
        return "HotSearchBean{" +
                "ranking=" + ranking +
                ", content='" + content + '\'' +
                '}';
    }
}
