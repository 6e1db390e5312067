package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.util.List;

import cardstack.CardStackBean;

@Keep
public class PhotoStudioHistoryBean {

    private String title;
    private List<CardStackBean> cardStackBeanList;

    public PhotoStudioHistoryBean() {
    }

    public PhotoStudioHistoryBean(String title, List<CardStackBean> cardStackBeanList) {
        this.title = title;
        this.cardStackBeanList = cardStackBeanList;
    }

    public List<CardStackBean> getCardStackBeanList() {
        return cardStackBeanList;
    }

    public String getTitle() {
        return title;
    }

    public void setCardStackBeanList(List<CardStackBean> cardStackBeanList) {
        this.cardStackBeanList = cardStackBeanList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "PhotoStudioHistoryBean{" +
                "title='" + title + '\'' +
                ", cardStackBeanList=" + cardStackBeanList +
                '}';
    }
}
