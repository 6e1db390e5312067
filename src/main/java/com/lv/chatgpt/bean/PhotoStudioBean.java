/*
 * Holds a named list of TravelWorldBean items. The list field is read and written through
 * getCardStackBeanList and setCardStackBeanList, even though the field is named list.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PhotoStudioBean {

    private String name;
    private List<TravelWorldBean> list;

    public List<TravelWorldBean> getCardStackBeanList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setCardStackBeanList(List<TravelWorldBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "PhotoStudioBean{" +
                "name='" + name + '\'' +
                ", list=" + list +
                '}';
    }
}
