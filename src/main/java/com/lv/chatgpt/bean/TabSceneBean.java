/*
 * Holds one role entry with an id, image, name, sort value and two selection flags, guide-checked
 * and checked, which both start false. There is no explicit constructor, so every other field
 * starts as null or 0 until its setter runs. The checked flag can be read and written in both
 * primitive and boxed form.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class TabSceneBean  {
    private long roleId;
    private String roleImg;
    private String roleName;
    private int sort;
    private boolean isGuideChecked=false;
    /**
     * A primitive field, so it is always true or false, even though getChecked exposes it as a
     * Boolean.
     */
    private boolean isChecked=false;

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * The Boolean argument is auto-unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    /**
     * Boxes the same field that isChecked returns, so both give the same answer.
     */
    public Boolean getChecked() {
        return isChecked;
    }

    public long getRoleId() {
        return roleId;
    }

    public String getRoleImg() {
        return roleImg;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getSort() {
        return sort;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isGuideChecked() {
        return isGuideChecked;
    }

    public void setGuideChecked(boolean guideChecked) {
        isGuideChecked = guideChecked;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setRoleImg(String roleImg) {
        this.roleImg = roleImg;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "RecordsBean{" +
                "roleId=" + roleId +
                ", roleName='" + roleName + '\'' +
                ", sort=" + sort +
                ", roleImg='" + roleImg + '\'' +
                ", isGuideChecked=" + isGuideChecked +
                ", isChecked=" + isChecked +
                '}';
    }
}
