/*
 * Groups a named set of ImgGifStyle entries with a list of ImgStyleName values, and parcels the
 * group together with its nested lists. The nested types are written with writeTypedList and
 * rebuilt through their own CREATOR fields, so each element type must also keep its own parcel
 * order in step.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ImgGifStyles implements Parcelable {
    public String styleName;
    public List<ImgStyleName> styleNames;
    public List<ImgGifStyle> list;

    public ImgGifStyles() {
    }

    public ImgGifStyles(String styleName) {
        this.styleName = styleName;
    }

    public ImgGifStyles(String styleName, List<ImgGifStyle> list) {
        this.styleName = styleName;
        this.list = list;
    }

    public ImgGifStyles(String styleName, List<ImgStyleName> styleNames, List<ImgGifStyle> list) {
        this.styleName = styleName;
        this.styleNames = styleNames;
        this.list = list;
    }

    public ImgGifStyles(Parcel in) {
        styleName = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list. So
        // styleNames and list come back null when the shorter constructors left them unset.
        styleNames = in.createTypedArrayList(ImgStyleName.CREATOR);
        list = in.createTypedArrayList(ImgGifStyle.CREATOR);
    }

    public static final Creator<ImgGifStyles> CREATOR = new Creator<ImgGifStyles>() {
        @Override
        public ImgGifStyles createFromParcel(Parcel in) {
            return new ImgGifStyles(in);
        }

        @Override
        public ImgGifStyles[] newArray(int size) {
            return new ImgGifStyles[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(styleName);
        // The two lists must be written in the same order they are read in the Parcel constructor.
        dest.writeTypedList(styleNames);
        dest.writeTypedList(list);
    }
}
