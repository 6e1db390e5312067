/*
 * Describes one template with an id, a style, a name, an image reference of any type, a width and
 * a height, and can be passed between Android components as a Parcel. writeToParcel and the Parcel
 * constructor handle the six fields in the same order, so both must change together.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class FacesWapTemplateBean implements Parcelable {
    /**
     * Typed Object and written with Parcel.writeValue, so it must hold a type writeValue supports,
     * such as a String, an Integer or a Parcelable; any other type makes writing throw.
     */
    private Object imgUrl;
    private long faceswapTemplateId;
    private String style;
    private String templateName;
    private long width;
    private long height;


    /**
     * Sets all six fields at creation; besides the Parcel constructor, there is no other way to
     * build an instance.
     */
    public FacesWapTemplateBean(long faceswapTemplateId, String style, String templateName, Object imgUrl, long width, long height) {
        this.faceswapTemplateId = faceswapTemplateId;
        this.style = style;
        this.templateName = templateName;
        this.imgUrl = imgUrl;
        this.width = width;
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is imgUrl, id, style, templateName, width, height; writeValue writes a type tag
     * before imgUrl so that readValue knows which kind of value to rebuild.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.imgUrl);
        dest.writeLong(this.faceswapTemplateId);
        dest.writeString(this.style);
        dest.writeString(this.templateName);
        dest.writeLong(this.width);
        dest.writeLong(this.height);
    }

    public FacesWapTemplateBean(Parcel in) {
        // Reads the fields back in writeToParcel's order; any mismatch would put values into the
        // wrong fields.
        this.imgUrl = in.readValue(Object.class.getClassLoader());
        this.faceswapTemplateId = in.readLong();
        this.style = in.readString();
        this.templateName = in.readString();
        this.width = in.readLong();
        this.height = in.readLong();
    }

    /**
     * Android uses CREATOR to rebuild instances by calling the Parcel constructor.
     */
    public static final Creator<FacesWapTemplateBean> CREATOR = new Creator<FacesWapTemplateBean>() {

        @Override
        public FacesWapTemplateBean createFromParcel(Parcel source) {
            return new FacesWapTemplateBean(source);
        }

        @Override
        public FacesWapTemplateBean[] newArray(int size) {
            return new FacesWapTemplateBean[size];
        }
    };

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

    public void setFaceswapTemplateId(long faceswapTemplateId) {
        this.faceswapTemplateId = faceswapTemplateId;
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
     * Lists the id first, unlike the parcel order, and prints imgUrl through its own toString, or
     * as null.
     */
    @Override
    public String toString() {
        return "FacesWapTemplateBean{" +
                "faceswapTemplateId=" + faceswapTemplateId +
                ", style='" + style + '\'' +
                ", templateName='" + templateName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
