/*
 * Groups a desc, key, icon and three int values (isHot, sort, isVIP) with a list of SMT children,
 * and parcels them together. writeToParcel writes the scalar fields, then the list through
 * writeTypedList, which calls each SMT's own writeToParcel. The Parcel constructor reads them back
 * in the same order and rebuilds the list with SMT.CREATOR.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SM implements Parcelable {

    public String desc;

    public String key;

    public String icon;

    public int isHot;

    public int sort;

    public int isVIP;

    /**
     * Starts as an empty list, so a bean made with the no-argument constructor has no children
     * rather than null.
     */
    public List<SMT> types = new ArrayList<>();

    public SM() {
    }

    public SM(String desc, String key, String icon, int isHot, int sort, int isVIP, List<SMT> types) {
        this.desc = desc;
        this.key = key;
        this.icon = icon;
        this.isHot = isHot;
        this.sort = sort;
        this.isVIP = isVIP;
        // Copies the given elements into this bean's own list instead of keeping the caller's
        // list, so later changes to that list do not show here; a null argument makes addAll
        // throw.
        this.types.clear();
        this.types.addAll(types);
    }

    public SM(Parcel in) {
        desc = in.readString();
        key = in.readString();
        icon = in.readString();
        isHot = in.readInt();
        sort = in.readInt();
        isVIP = in.readInt();
        // Replaces the default list with a new one built from the parcel.
        types = in.createTypedArrayList(SMT.CREATOR);
    }

    public static final Creator<SM> CREATOR = new Creator<SM>() {
        @Override
        public SM createFromParcel(Parcel in) {
            return new SM(in);
        }

        @Override
        public SM[] newArray(int size) {
            return new SM[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(key);
        dest.writeString(icon);
        dest.writeInt(isHot);
        dest.writeInt(sort);
        dest.writeInt(isVIP);
        dest.writeTypedList(types);
    }
}
