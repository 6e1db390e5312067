/*
 * Pairs a name string with a lang string and parcels them in that order. The only constructor
 * takes a Parcel, and ImgGifStyles rebuilds lists of these through CREATOR.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ImgStyleName implements Parcelable {
    public String name;
    public String lang;

    public ImgStyleName(Parcel in) {
        name = in.readString();
        lang = in.readString();
    }

    public static final Creator<ImgStyleName> CREATOR = new Creator<ImgStyleName>() {
        @Override
        public ImgStyleName createFromParcel(Parcel in) {
            return new ImgStyleName(in);
        }

        @Override
        public ImgStyleName[] newArray(int size) {
            return new ImgStyleName[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name first, then lang, matching the read order in the Parcel constructor.
        dest.writeString(name);
        dest.writeString(lang);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
