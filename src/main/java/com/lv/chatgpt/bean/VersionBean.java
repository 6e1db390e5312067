/*
 * Holds version metadata (a control id, a version name, a numeric version code, forced and pushed
 * flags, an update type and a free-text update log) plus separate update log lists for default,
 * en, zhCN, zhTW, in, es and pt. There is no explicit constructor, so every list starts null and
 * every number starts at 0 until its setter runs. Any code that picks one of these lists has to
 * handle a null list on its own.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VersionBean {
    private int versionControlId;
    private String versionName;
    /**
     * versionCode is an int that can be compared numerically, while versionName is text that is
     * only stored and returned.
     */
    private int versionCode;
    private boolean forced;
    private boolean pushed;
    private String updateType;
    private String outsideUpdateLog;
    /**
     * Each log field holds a list of UpdateLogItem; there is no fallback between them, so a
     * missing list is just null.
     */
    private List<UpdateLogItem> defaultLog;
    private List<UpdateLogItem> enLog;
    private List<UpdateLogItem> zhCNLog;
    private List<UpdateLogItem> zhTWLog;
    private List<UpdateLogItem> inLog;
    private List<UpdateLogItem> esLog;
    private List<UpdateLogItem> ptLog;

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object.
     */
    public List<UpdateLogItem> getDefaultLog() {
        return defaultLog;
    }

    public List<UpdateLogItem> getEnLog() {
        return enLog;
    }

    public List<UpdateLogItem> getEsLog() {
        return esLog;
    }

    public List<UpdateLogItem> getInLog() {
        return inLog;
    }

    public String getOutsideUpdateLog() {
        return outsideUpdateLog;
    }

    public List<UpdateLogItem> getPtLog() {
        return ptLog;
    }

    public String getUpdateType() {
        return updateType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getVersionControlId() {
        return versionControlId;
    }

    public String getVersionName() {
        return versionName;
    }

    public List<UpdateLogItem> getZhCNLog() {
        return zhCNLog;
    }

    public List<UpdateLogItem> getZhTWLog() {
        return zhTWLog;
    }

    public boolean isForced() {
        return forced;
    }

    public boolean isPushed() {
        return pushed;
    }

    /**
     * Stores the caller's list reference without copying it, so the caller and this object share
     * the same list afterwards.
     */
    public void setDefaultLog(List<UpdateLogItem> defaultLog) {
        this.defaultLog = defaultLog;
    }

    public void setEnLog(List<UpdateLogItem> enLog) {
        this.enLog = enLog;
    }

    public void setEsLog(List<UpdateLogItem> esLog) {
        this.esLog = esLog;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setInLog(List<UpdateLogItem> inLog) {
        this.inLog = inLog;
    }

    public void setOutsideUpdateLog(String outsideUpdateLog) {
        this.outsideUpdateLog = outsideUpdateLog;
    }

    public void setPtLog(List<UpdateLogItem> ptLog) {
        this.ptLog = ptLog;
    }

    public void setPushed(boolean pushed) {
        this.pushed = pushed;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionControlId(int versionControlId) {
        this.versionControlId = versionControlId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setZhCNLog(List<UpdateLogItem> zhCNLog) {
        this.zhCNLog = zhCNLog;
    }

    public void setZhTWLog(List<UpdateLogItem> zhTWLog) {
        this.zhTWLog = zhTWLog;
    }

    /**
     * Prints each list through List.toString, which prints every element in turn; a list that was
     * never set prints as "null".
     */
    @Override
    public String toString() {
        return "VersionBean{" +
                "versionControlId=" + versionControlId +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", forced=" + forced +
                ", pushed=" + pushed +
                ", updateType='" + updateType + '\'' +
                ", outsideUpdateLog='" + outsideUpdateLog + '\'' +
                ", defaultLog=" + defaultLog +
                ", enLog=" + enLog +
                ", zhCNLog=" + zhCNLog +
                ", zhTWLog=" + zhTWLog +
                ", inLog=" + inLog +
                ", esLog=" + esLog +
                ", ptLog=" + ptLog +
                '}';
    }
}
