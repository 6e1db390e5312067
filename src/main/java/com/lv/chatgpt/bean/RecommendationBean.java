/*
 * Holds three int values, title, details and type, all public and also reachable through getters
 * and setters. Title and details are stored as ints rather than strings, and nothing here checks
 * the range of any of the three values.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class RecommendationBean {

    public int title;
    public int details;
    public int type;

    public RecommendationBean(int title, int details, int type) {
        this.title = title;
        this.details = details;
        this.type = type;
    }

    public int getDetails() {
        return details;
    }

    public int getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setDetails(int details) {
        this.details = details;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "RecommendationBean{" +
                "title=" + title +
                ", details=" + details +
                ", type=" + type +
                '}';
    }
}
