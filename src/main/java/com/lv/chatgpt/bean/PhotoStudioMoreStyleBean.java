/*
 * Mutable holder for one style entry: a url of any object type, a template id and name, a style
 * string, and flags for checked, loading and saved state, plus a cache directory file. The
 * constructor fills everything except the saved flag and the cache file. Those two start as false
 * and null and change only through their setters. No field is validated, so null strings, a null
 * url or a zero id pass straight through.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.io.File;

@Keep
public class PhotoStudioMoreStyleBean {

    /**
     * Typed as Object, so callers must check the runtime type before using it; toString prints it
     * through its own toString.
     */
    private Object url;
    private long faceswapTemplateId;
    private String templateName;
    private String style;
    private boolean isChecked;
    private boolean isLoading;
    private boolean isSave;
    private File cacheDirFile;


    /**
     * In the argument order, style comes before templateName, the reverse of the field order, so
     * swapping these two String arguments at a call site still compiles.
     */
    public PhotoStudioMoreStyleBean(Object url, long faceswapTemplateId, String style, String templateName, boolean isChecked, boolean isLoading) {
        this.url = url;
        this.faceswapTemplateId = faceswapTemplateId;
        this.style = style;
        this.templateName = templateName;
        this.isChecked = isChecked;
        this.isLoading = isLoading;
    }

    public File getCacheDirFile() {
        return cacheDirFile;
    }

    public long getFaceswapTemplateId() {
        return faceswapTemplateId;
    }

    public String getStyle() {
        return style;
    }

    public String getTemplateName() {
        return templateName;
    }

    public Object getUrl() {
        return url;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setCacheDirFile(File cacheDirFile) {
        this.cacheDirFile = cacheDirFile;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setFaceswapTemplateId(long faceswapTemplateId) {
        this.faceswapTemplateId = faceswapTemplateId;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "PhotoStudioMoreStyleBean{" +
                "url=" + url +
                ", faceswapTemplateId=" + faceswapTemplateId +
                ", templateName='" + templateName + '\'' +
                ", style='" + style + '\'' +
                ", isChecked=" + isChecked +
                ", isLoading=" + isLoading +
                ", isSave=" + isSave +
                ", cacheDirFile=" + cacheDirFile +
                '}';
    }
}
