/*
 * Wraps a page of role records: five values that describe the page and a list of RecordsBean
 * entries. The class has only the implicit no-argument constructor, so every value comes from
 * setters or from a reflection-based mapper, and records stays null until it is set. Each
 * RecordsBean holds one role's id, name, image and sort position, plus two selection flags that
 * start false and change only when a caller sets them.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SceneRoleBean {

    private long total;
    private long size;
    private long current;
    /**
     * Only stored and returned; nothing in this class reads it to change other values.
     */
    private boolean searchCount;
    private long pages;
    /**
     * Null until setRecords is called, so a caller must check it before iterating.
     */
    private List<RecordsBean> records;

    public long getCurrent() {
        return current;
    }

    public long getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public long getSize() {
        return size;
    }

    public long getTotal() {
        return total;
    }

    public boolean isSearchCount() {
        return searchCount;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setPages(long pages) {
        this.pages = pages;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setSearchCount(boolean searchCount) {
        this.searchCount = searchCount;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Prints records before the counters, so a long list pushes the page numbers to the end of the
     * log line.
     */
    @Override
    public String toString() {
        return "SceneRoleBean{" +
                "records=" + records +
                ", total=" + total +
                ", size=" + size +
                ", current=" + current +
                ", searchCount=" + searchCount +
                ", pages=" + pages +
                '}';
    }

    /**
     * Static, so records can be created without an enclosing SceneRoleBean instance.
     */
    @Keep
    public static class RecordsBean {
        private boolean isGuideChecked  = false;
        private boolean isChecked  = false;
        private long roleId;
        private String roleName;
        private int sort;
        private String roleImg;

        /**
         * Overloads the Boolean version below; a primitive argument selects this one, so no boxing
         * takes place.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Unboxes the argument into the primitive field, so passing null throws
         * NullPointerException; callers must pass a non-null value.
         */
        public void setChecked(Boolean checked) {
            isChecked = checked;
        }

        /**
         * Boxes the primitive flag, so the result is never null and always equals isChecked().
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
}
