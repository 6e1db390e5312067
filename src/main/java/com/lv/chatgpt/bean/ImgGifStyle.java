/*
 * Describes one style's preview, given either as image and gif strings or as resource ids, plus a
 * flag marking the default entry, and parcels it between components. Each constructor fills only
 * one form. The string constructor leaves the three resource ids at 0, and the resource
 * constructors leave gif, originImg and resultImg null, so readers must check which form is
 * present. The Parcel constructor and writeToParcel share a fixed field order.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 展示对应的图像以及Gif
 */
@Keep
public class ImgGifStyle implements Parcelable {

    public int styleId;
    public String gif;
    public int gifResId;
    public String originImg;
    public int originResId;
    public String resultImg;
    public int resultResId;

    public boolean isDefault;

    public ImgGifStyle() {
    }

    public ImgGifStyle(Parcel in) {
        styleId = in.readInt();
        gif = in.readString();
        gifResId = in.readInt();
        originImg = in.readString();
        originResId = in.readInt();
        resultImg = in.readString();
        resultResId = in.readInt();
        // writeToParcel stores isDefault as a byte, 1 for true and 0 for false. Any nonzero byte
        // reads back as true.
        isDefault = in.readByte() != 0;
    }

    public static final Creator<ImgGifStyle> CREATOR = new Creator<ImgGifStyle>() {
        @Override
        public ImgGifStyle createFromParcel(Parcel in) {
            return new ImgGifStyle(in);
        }

        @Override
        public ImgGifStyle[] newArray(int size) {
            return new ImgGifStyle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor exactly: int, string, int, string, int, string, int,
        // byte.
        dest.writeInt(styleId);
        dest.writeString(gif);
        dest.writeInt(gifResId);
        dest.writeString(originImg);
        dest.writeInt(originResId);
        dest.writeString(resultImg);
        dest.writeInt(resultResId);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    public ImgGifStyle(boolean isDefault, int styleId, String gif, String originImg, String resultImg) {
        this.isDefault = isDefault;
        this.styleId = styleId;
        this.gif = gif;
        this.originImg = originImg;
        this.resultImg = resultImg;
    }

    /**
     * This form has no gif: gifResId stays 0 and gif stays null.
     */
    public ImgGifStyle(boolean isDefault, int styleId, int originResId, int resultResId) {
        this.isDefault = isDefault;
        this.styleId = styleId;
        this.originResId = originResId;
        this.resultResId = resultResId;
    }

    public ImgGifStyle(boolean isDefault, int styleId, int gifResId, int originResId, int resultResId) {
        this.isDefault = isDefault;
        this.styleId = styleId;
        this.gifResId = gifResId;
        this.originResId = originResId;
        this.resultResId = resultResId;
    }

    @Override
    public String toString() {
        return "ImgGifStyle{" +
                "styleId=" + styleId +
                ", gif='" + gif + '\'' +
                ", gifResId=" + gifResId +
                ", originImg='" + originImg + '\'' +
                ", originResId=" + originResId +
                ", resultImg='" + resultImg + '\'' +
                ", resultResId=" + resultResId +
                ", isDefault=" + isDefault +
                '}';
    }
}
