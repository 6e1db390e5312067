/*
 * Holds a tag with a key, a description, hot and sort numbers, an untyped uri and a checked flag,
 * and can be passed as a Parcel. The constructors set growing subsets of uri, key, des, sort and
 * hot, and isChecked always starts as false.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class GenTagBean implements Parcelable {

    public static final Creator<GenTagBean> CREATOR = new Creator<GenTagBean>() {
        @Override
        public GenTagBean createFromParcel(Parcel source) {
            return new GenTagBean(source);
        }

        @Override
        public GenTagBean[] newArray(int size) {
            return new GenTagBean[size];
        }
    };
    public String key;
    public String des;
    public int hot;
    public int sort;
    public Object uri;
    /**
     * Has no getter or setter, unlike the other fields, so callers read and write it directly.
     */
    public boolean isChecked;

    public GenTagBean() {
    }

    public GenTagBean(Object uri, String key, String des) {
        this.uri = uri;
        this.key = key;
        this.des = des;
    }

    public GenTagBean(Object uri, String key, String des, int sort) {
        this.uri = uri;
        this.key = key;
        this.des = des;
        this.sort = sort;
    }

    public GenTagBean(Object uri, String key, String des, int sort, int hot) {
        this.uri = uri;
        this.key = key;
        this.des = des;
        this.sort = sort;
        this.hot = hot;
    }

    /**
     * Reads key, des, sort, hot and isChecked in the order writeToParcel writes them; uri is not
     * among these fields, so it stays null in a rebuilt object.
     */
    public GenTagBean(Parcel in) {
        this.key = in.readString();
        this.des = in.readString();
        this.sort = in.readInt();
        this.hot = in.readInt();
        // The flag travels as one byte: true is written as 1 and false as 0, and any nonzero byte
        // reads back as true.
        this.isChecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.des);
        dest.writeInt(this.sort);
        dest.writeInt(this.hot);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public String getDes() {
        return des;
    }

    public int getHot() {
        return hot;
    }

    public String getKey() {
        return key;
    }

    public int getSort() {
        return sort;
    }

    public Object getUri() {
        return uri;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUri(Object uri) {
        this.uri = uri;
    }
}
