/*
 * Holds a tab title and a boxed checked flag, with plain accessors and a toString.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class HomeTabBean {
    public String title;
    /**
     * A Boolean rather than a boolean, so it can be null; using getChecked in an if, or assigning
     * it to a boolean, then throws NullPointerException.
     */
    public Boolean checked;

    public HomeTabBean(String title, Boolean checked) {
        this.title = title;
        this.checked = checked;
    }

    public Boolean getChecked() {
        return checked;
    }

    public String getTitle() {
        return title;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "HomeTabBean{" +
                "title='" + title + '\'' +
                ", checked=" + checked +
                '}';
    }
}
