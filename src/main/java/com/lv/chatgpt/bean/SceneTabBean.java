/*
 * Holds a role id, a role name and a checked flag for a tab. The constructor supplies all three,
 * and each can be changed afterwards through its setter without validation.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class SceneTabBean {

    private long roleId;
    private String roleName;
    private boolean isChecked ;

    public SceneTabBean(long roleId, String roleName, boolean isChecked) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.isChecked = isChecked;
    }

    public long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Changes only this instance; nothing here clears the flag on other tabs, so keeping only one
     * tab checked is left to the caller.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    @Override
    public String
    toString() {
        return "SceneTabBean{" +
                "roleId=" + roleId +
                ", roleName='" + roleName + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
