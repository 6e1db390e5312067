/*
 * Describes a style for display: a name, separate style ids for male and female, an animation
 * flag, and origin and result images given as ints or strings. It parcels these eight fields in a
 * fixed order that writeToParcel and the Parcel constructor share.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ImgShowStyle implements Parcelable {
    public String styleName;
    public int maleStyleId;
    public int femaleStyleId;
    /**
     * Defaults to true only for objects made with the no-argument constructor. The Parcel
     * constructor overwrites it with the stored byte, so a parcelled false stays false.
     */
    public boolean isShowAnima = true;
    public int orResId;
    public String originImg;
    public int compResIds;
    public String resultImg;

    public ImgShowStyle() {
    }

    public ImgShowStyle(Parcel in) {
        styleName = in.readString();
        maleStyleId = in.readInt();
        femaleStyleId = in.readInt();
        // The byte reads back as a boolean: 0 is false and anything else is true.
        isShowAnima = in.readByte() != 0;
        orResId = in.readInt();
        originImg = in.readString();
        compResIds = in.readInt();
        resultImg = in.readString();
    }

    public static final Creator<ImgShowStyle> CREATOR = new Creator<ImgShowStyle>() {
        @Override
        public ImgShowStyle createFromParcel(Parcel in) {
            return new ImgShowStyle(in);
        }

        @Override
        public ImgShowStyle[] newArray(int size) {
            return new ImgShowStyle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor: string, two ints, byte, int, string, int, string.
        dest.writeString(styleName);
        dest.writeInt(maleStyleId);
        dest.writeInt(femaleStyleId);
        dest.writeByte((byte) (isShowAnima ? 1 : 0));
        dest.writeInt(orResId);
        dest.writeString(originImg);
        dest.writeInt(compResIds);
        dest.writeString(resultImg);
    }

    @Override
    public String toString() {
        return "ImgShowStyle{" +
                "styleName='" + styleName + '\'' +
                ", maleStyleId=" + maleStyleId +
                ", femaleStyleId=" + femaleStyleId +
                ", isShowAnima=" + isShowAnima +
                ", orResId=" + orResId +
                ", originImg='" + originImg + '\'' +
                ", compResIds=" + compResIds +
                ", resultImg='" + resultImg + '\'' +
                '}';
    }

}
