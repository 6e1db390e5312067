/*
 * Holds one image-to-image style result and moves it between Android components as a Parcelable: a
 * style id, a gif value, origin and result image strings, a style name, a sex string and gif
 * dimensions. writeToParcel and the Parcel constructor must handle the eight fields in the same
 * order, because a Parcel carries no field names. Neither public constructor sets sex, so it is
 * filled only through setSex or by unparcelling.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ImageToImageBean implements Parcelable {
    private long styleId;
    /**
     * Typed as Object, so writeToParcel uses writeValue, which tags the runtime type. It can be
     * parcelled only if that type is one Parcel.writeValue supports; otherwise writing throws.
     */
    private Object gif;
    private String originImg;
    private String resultImg;
    private String styleName;
    private String sex;
    private long gifWidth;
    private long gifHeight;


    public ImageToImageBean(long styleId, Object gif, String originImg, String resultImg, String styleName, long gifWidth, long gifHeight) {
        this.styleId = styleId;
        this.gif = gif;
        this.originImg = originImg;
        this.resultImg = resultImg;
        this.styleName = styleName;
        this.gifWidth = gifWidth;
        this.gifHeight = gifHeight;
    }

    /**
     * Leaves originImg, resultImg and sex null. writeString and readString carry those nulls
     * through a parcel as null.
     */
    public ImageToImageBean(long styleId, Object gif, String styleName, long gifWidth, long gifHeight) {
        this.styleId = styleId;
        this.gif = gif;
        this.styleName = styleName;
        this.gifWidth = gifWidth;
        this.gifHeight = gifHeight;
    }

    public ImageToImageBean(Parcel in) {
        styleId = in.readLong();
        // readValue rebuilds the gif from the type tag that writeValue wrote, so this read must
        // stay second to match writeToParcel.
        gif = in.readValue(Object.class.getClassLoader());
        originImg = in.readString();
        resultImg = in.readString();
        styleName = in.readString();
        sex = in.readString();
        gifWidth = in.readLong();
        gifHeight = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire layout: a long, a value, four strings, then two longs. A new
        // field must go in at the same position in the Parcel constructor.
        dest.writeLong(styleId);
        dest.writeValue(gif);
        dest.writeString(originImg);
        dest.writeString(resultImg);
        dest.writeString(styleName);
        dest.writeString(sex);
        dest.writeLong(gifWidth);
        dest.writeLong(gifHeight);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks this field up by its exact name when unparcelling, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<ImageToImageBean> CREATOR = new Creator<ImageToImageBean>() {
        @Override
        public ImageToImageBean createFromParcel(Parcel in) {
            return new ImageToImageBean(in);
        }

        @Override
        public ImageToImageBean[] newArray(int size) {
            return new ImageToImageBean[size];
        }
    };

    public Object getGif() {
        return gif;
    }

    public long getGifHeight() {
        return gifHeight;
    }

    public long getGifWidth() {
        return gifWidth;
    }

    public String getOriginImg() {
        return originImg;
    }

    public String getResultImg() {
        return resultImg;
    }

    public String getSex() {
        return sex;
    }

    public long getStyleId() {
        return styleId;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setGif(Object gif) {
        this.gif = gif;
    }

    public void setGifHeight(long gifHeight) {
        this.gifHeight = gifHeight;
    }

    public void setGifWidth(long gifWidth) {
        this.gifWidth = gifWidth;
    }

    public void setOriginImg(String originImg) {
        this.originImg = originImg;
    }

    public void setResultImg(String resultImg) {
        this.resultImg = resultImg;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStyleId(long styleId) {
        this.styleId = styleId;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    @Override
    public String toString() {
        return "ImageToImageBean{" +
                "styleId=" + styleId +
                ", gif='" + gif + '\'' +
                ", originImg='" + originImg + '\'' +
                ", resultImg='" + resultImg + '\'' +
                ", styleName='" + styleName + '\'' +
                ", sex='" + sex + '\'' +
                ", gifWidth=" + gifWidth +
                ", gifHeight=" + gifHeight +
                '}';
    }
}
