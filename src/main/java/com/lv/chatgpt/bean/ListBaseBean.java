package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of a template list; rows holds the page's entries.
 */
@Keep
public class ListBaseBean<T> {
    public List<T> rows;

    public List<T> getRows() {
        return rows;
    }
}
