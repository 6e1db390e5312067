/*
 * Holds one template entry with an id, style, name, image value of any type, width, height and a
 * gaussian flag. The five-argument constructor sets everything except width and height, which stay
 * 0 until setWidth and setHeight are called. The no-argument constructor leaves every field at its
 * default.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class TravelWorldBean {
    private long faceswapTemplateId;
    private String style;
    private String templateName;
    /**
     * Declared as Object, so any value can be stored; toString prints it through its own toString.
     */
    private Object imgUrl;
    private long width;
    private long height;
    private boolean gaussian;

    public TravelWorldBean() {
    }

    /**
     * Width and height are not parameters here, so an entry built this way reports a size of 0 by
     * 0 until the setters run.
     */
    public TravelWorldBean(long faceswapTemplateId, String style, String templateName, Object imgUrl, boolean gaussian) {
        this.faceswapTemplateId = faceswapTemplateId;
        this.style = style;
        this.templateName = templateName;
        this.imgUrl = imgUrl;
        this.gaussian = gaussian;
    }

    public long getFaceswapTemplateId() {
        return faceswapTemplateId;
    }

    public long getHeight() {
        return height;
    }

    public Object getImgUrl() {
        return imgUrl;
    }

    public String getStyle() {
        return style;
    }

    public String getTemplateName() {
        return templateName;
    }

    public long getWidth() {
        return width;
    }

    public boolean isGaussian() {
        return gaussian;
    }

    public void setFaceswapTemplateId(long faceswapTemplateId) {
        this.faceswapTemplateId = faceswapTemplateId;
    }

    public void setGaussian(boolean gaussian) {
        this.gaussian = gaussian;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setImgUrl(Object imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    /**
     * Lists all seven fields; a null style, name or image prints as "null".
     */
    @Override
    public String toString() {
        return "TravelWorldBean{" +
                "faceswapTemplateId=" + faceswapTemplateId +
                ", style='" + style + '\'' +
                ", templateName='" + templateName + '\'' +
                ", imgUrl=" + imgUrl +
                ", width=" + width +
                ", height=" + height +
                ", gaussian=" + gaussian +
                '}';
    }
}
