/*
 * Describes a role together with its list of scene details and two selection flags, one for normal
 * checking and one for a guide. It implements Serializable, so Java serialization of an instance
 * succeeds only if the list it holds and every element in it can be serialized too.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class SceneListBean implements Serializable {
    private long roleId;
    private String roleName;
    /**
     * This sort is a long, unlike the int sort in the other scene beans, and no constructor sets
     * it, so it stays 0 until setSort is called.
     */
    private long sort;
    private String roleDesc;
    private String roleImg;
    /**
     * No constructor sets this flag, so it stays false until setGuideChecked is called.
     */
    private boolean isGuideChecked = false;
    private boolean isChecked;
    /**
     * Starts as an empty ArrayList so the three-argument constructor leaves a usable list. The
     * four-argument constructor and setSceneList replace it outright, possibly with null.
     */
    private List<SceneDetailsBean> sceneList = new ArrayList<>();

    /**
     * Keeps the caller's list by reference, so later changes to that list show through
     * getSceneList.
     */
    public SceneListBean(long roleId, String roleName, boolean isChecked, List<SceneDetailsBean> sceneList) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.sceneList = sceneList;
        this.isChecked = isChecked;
    }

    public SceneListBean(long roleId, String roleName, boolean isChecked) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.isChecked = isChecked;
    }

    public String getRoleDesc() {
        return roleDesc;
    }

    public void setRoleDesc(String roleDesc) {
        this.roleDesc = roleDesc;
    }

    public String getRoleImg() {
        return roleImg;
    }

    public void setRoleImg(String roleImg) {
        this.roleImg = roleImg;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isGuideChecked() {
        return isGuideChecked;
    }

    public void setGuideChecked(boolean guideChecked) {
        isGuideChecked = guideChecked;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Returns the stored list itself, so callers that add or remove items change this bean.
     */
    public List<SceneDetailsBean> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<SceneDetailsBean> sceneList) {
        this.sceneList = sceneList;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    /**
     * Leaves out sceneList, so logging a bean never prints its scene details.
     */
    @Override
    public String toString() {
        return "SceneListBean{" +
                "roleId=" + roleId +
                ", roleName='" + roleName + '\'' +
                ", sort=" + sort +
                ", roleDesc='" + roleDesc + '\'' +
                ", roleImg='" + roleImg + '\'' +
                ", isGuideChecked=" + isGuideChecked +
                ", isChecked=" + isChecked +
                '}';
    }

}
