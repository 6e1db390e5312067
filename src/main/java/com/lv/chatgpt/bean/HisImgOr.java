/*
 * Holds a type number, two path strings, and locked and download flags, and can be passed as a
 * Parcel. isLocked defaults to true and isDownload to false, so constructors that don't set them
 * keep those values. The Parcel constructor reads all five fields in writeToParcel's order.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class HisImgOr implements Parcelable {

    public int type;
    public String hisImgOrPath;
    public String hisImgCompPath;
    /**
     * Because of these defaults, instances built with the no-arg, type-only, path-pair or
     * type-and-paths constructors start locked and not downloaded.
     */
    public boolean isLocked = true, isDownload = false;

    public HisImgOr() {
    }

    public HisImgOr(int type) {
        this.type = type;
    }

    public HisImgOr(String hisImgOrPath, String hisImgCompPath) {
        this.hisImgOrPath = hisImgOrPath;
        this.hisImgCompPath = hisImgCompPath;
    }

    /**
     * This is the only constructor that takes isLocked; passing false creates an unlocked entry.
     */
    public HisImgOr(String hisImgOrPath, String hisImgCompPath, boolean isLocked) {
        this.hisImgOrPath = hisImgOrPath;
        this.hisImgCompPath = hisImgCompPath;
        this.isLocked = isLocked;
    }

    public HisImgOr(int type, String hisImgOrPath, String hisImgCompPath) {
        this.type = type;
        this.hisImgOrPath = hisImgOrPath;
        this.hisImgCompPath = hisImgCompPath;
    }

    /**
     * Reads the type, the two paths and the two flags in the order writeToParcel writes them; each
     * flag is one byte, and any nonzero value means true.
     */
    public HisImgOr(Parcel in) {
        this.type = in.readInt();
        this.hisImgOrPath = in.readString();
        this.hisImgCompPath = in.readString();
        this.isLocked = in.readByte() != 0;
        this.isDownload = in.readByte() != 0;
    }

    public static final Creator<HisImgOr> CREATOR = new Creator<HisImgOr>() {
        @Override
        public HisImgOr createFromParcel(Parcel in) {
            return new HisImgOr(in);
        }

        @Override
        public HisImgOr[] newArray(int size) {
            return new HisImgOr[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.hisImgOrPath);
        dest.writeString(this.hisImgCompPath);
        dest.writeByte(this.isLocked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDownload ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        return "HisImgOr{" +
                "type=" + type +
                ", hisImgOrPath='" + hisImgOrPath + '\'' +
                ", hisImgCompPath='" + hisImgCompPath + '\'' +
                ", isLocked=" + isLocked +
                ", isDownload=" + isDownload +
                '}';
    }
}
