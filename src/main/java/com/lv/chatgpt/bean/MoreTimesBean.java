/*
 * Holds one entry offering extra times: int title and loginTypeText values, a times count, an int
 * loginType and an isEnable flag. The fields are public and also reachable through getters and
 * setters, so both paths read and change the same state.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class MoreTimesBean {
    public int title;
    public int loginTypeText;
    public int times;
    public int loginType;
    /**
     * setEnable writes this field and isEnable() reads it.
     */
    public boolean isEnable;

    public MoreTimesBean(int title, int loginTypeText, int times, int loginType, boolean isEnable) {
        this.title = title;
        this.loginTypeText = loginTypeText;
        this.times = times;
        this.loginType = loginType;
        this.isEnable = isEnable;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getLoginTypeText() {
        return loginTypeText;
    }

    public int getTimes() {
        return times;
    }

    public int getTitle() {
        return title;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setLoginTypeText(int loginTypeText) {
        this.loginTypeText = loginTypeText;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "MoreTimesBean{" +
                ", title=" + title +
                ", loginTypeText=" + loginTypeText +
                ", times=" + times +
                ", loginType=" + loginType +
                ", isEnable=" + isEnable +
                '}';
    }
}
