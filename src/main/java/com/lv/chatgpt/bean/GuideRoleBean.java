/*
 * Pairs a role name with an int cover value and a checked flag that starts as false, and provides
 * plain accessors and a toString that shows all three.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

/**
 * 引导页选中的角色
 */
@Keep
public class GuideRoleBean{
    public String rose;
    public int roseCover;
    public boolean isChecked;

    public GuideRoleBean(String rose, int roseCover) {
        this.rose = rose;
        this.roseCover = roseCover;
    }

    public String getRose() {
        return rose;
    }

    public int getRoseCover() {
        return roseCover;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The flag lives only in this object, and nothing here unchecks other entries when one is
     * checked.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setRose(String rose) {
        this.rose = rose;
    }

    public void setRoseCover(int roseCover) {
        this.roseCover = roseCover;
    }

    @Override
    public String toString() {
        return "GuideRoleBean{" +
                "rose='" + rose + '\'' +
                ", roseCover=" + roseCover +
                ", isChecked=" + isChecked +
                '}';
    }
}
