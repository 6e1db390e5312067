/*
 * One style entry made of an int id and a name, parcelled as an int then a string. ImgStyles
 * rebuilds its lists of these through CREATOR.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ImgToImgStyle implements Parcelable {
    public int styleId;
    public String styleName;

    public ImgToImgStyle(Parcel in) {
        styleId = in.readInt();
        styleName = in.readString();
    }

    public static final Creator<ImgToImgStyle> CREATOR = new Creator<ImgToImgStyle>() {
        @Override
        public ImgToImgStyle createFromParcel(Parcel in) {
            return new ImgToImgStyle(in);
        }

        @Override
        public ImgToImgStyle[] newArray(int size) {
            return new ImgToImgStyle[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes int then string to match the Parcel constructor. A mismatch would misread every
        // following element in a typed list.
        dest.writeInt(styleId);
        dest.writeString(styleName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
