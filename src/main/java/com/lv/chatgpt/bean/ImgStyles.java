/*
 * Holds two lists of ImgToImgStyle, boyList and girlList, and parcels them as typed lists with
 * boyList first. The only constructor reads from a Parcel. A list written as null comes back null
 * rather than empty.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ImgStyles implements Parcelable {

    public List<ImgToImgStyle> boyList;
    public List<ImgToImgStyle> girlList;

    public ImgStyles(Parcel in) {
        boyList = in.createTypedArrayList(ImgToImgStyle.CREATOR);
        girlList = in.createTypedArrayList(ImgToImgStyle.CREATOR);
    }

    public static final Creator<ImgStyles> CREATOR = new Creator<ImgStyles>() {
        @Override
        public ImgStyles createFromParcel(Parcel in) {
            return new ImgStyles(in);
        }

        @Override
        public ImgStyles[] newArray(int size) {
            return new ImgStyles[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay boyList then girlList to match the Parcel constructor. Otherwise the
        // two lists arrive swapped.
        dest.writeTypedList(boyList);
        dest.writeTypedList(girlList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
