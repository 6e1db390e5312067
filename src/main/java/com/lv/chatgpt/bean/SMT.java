/*
 * A leaf entry with three strings and four ints that parcels itself field by field. SM writes a
 * list of these through writeTypedList, which calls writeToParcel here, and reads them back
 * through CREATOR.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class SMT implements Parcelable {
    public String desc;
    public String modelKey;
    public String key;
    public int img;
    public int isHot;
    public int isVIP;
    public int sort;


    public SMT() {
    }

    public SMT(String desc, String modelKey, String key, int img, int isHot, int isVIP, int sort) {
        this.desc = desc;
        this.modelKey = modelKey;
        this.key = key;
        this.img = img;
        this.isHot = isHot;
        this.isVIP = isVIP;
        this.sort = sort;
    }

    /**
     * Reads in the same order writeToParcel uses: desc, modelKey, key, img, isHot, isVIP, sort. SM
     * writes its ints as isHot, sort, isVIP, so neither class's field order can be copied to the
     * other.
     */
    public SMT(Parcel in) {
        desc = in.readString();
        modelKey = in.readString();
        key = in.readString();
        img = in.readInt();
        isHot = in.readInt();
        isVIP = in.readInt();
        sort = in.readInt();
    }

    public static final Creator<SMT> CREATOR = new Creator<SMT>() {
        @Override
        public SMT createFromParcel(Parcel in) {
            return new SMT(in);
        }

        @Override
        public SMT[] newArray(int size) {
            return new SMT[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(modelKey);
        dest.writeString(key);
        dest.writeInt(img);
        dest.writeInt(isHot);
        dest.writeInt(isVIP);
        dest.writeInt(sort);
    }
}
