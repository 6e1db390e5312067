/*
 * Groups a title with a list of TravelWorldEntity items for one history entry. The no-argument
 * constructor leaves both fields null until the setters run. The list reference is stored as
 * given, so later changes the caller makes to that list show through getCardStackBeanList.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.util.List;

import app.travel.TravelWorldEntity;

@Keep
public class PhotoStudioHistoryBean {

    private String title;
    private List<TravelWorldEntity> cardStackBeanList;

    public PhotoStudioHistoryBean() {
    }

    public PhotoStudioHistoryBean(String title, List<TravelWorldEntity> cardStackBeanList) {
        this.title = title;
        this.cardStackBeanList = cardStackBeanList;
    }

    public List<TravelWorldEntity> getCardStackBeanList() {
        return cardStackBeanList;
    }

    public String getTitle() {
        return title;
    }

    public void setCardStackBeanList(List<TravelWorldEntity> cardStackBeanList) {
        this.cardStackBeanList = cardStackBeanList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, which calls toString on each
        // TravelWorldEntity.
        return "PhotoStudioHistoryBean{" +
                "title='" + title + '\'' +
                ", cardStackBeanList=" + cardStackBeanList +
                '}';
    }
}
