/*
 * Holds a sample entry with a key, content text, an untyped uri, a type, a sort value and a tag,
 * and can be passed as a Parcel. The convenience constructors set only some fields and leave type,
 * sort or tag at 0 or null. The Parcel constructor reads all six fields back in the order
 * writeToParcel writes them.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class GenSampleBean implements Parcelable {

    /**
     * Android uses CREATOR to rebuild instances through the Parcel constructor; newArray returns
     * an array whose slots are all null.
     */
    public static final Creator<GenSampleBean> CREATOR = new Creator<GenSampleBean>() {
        @Override
        public GenSampleBean createFromParcel(Parcel source) {
            return new GenSampleBean(source);
        }

        @Override
        public GenSampleBean[] newArray(int size) {
            return new GenSampleBean[size];
        }
    };
    public String key;
    public String content;
    /**
     * Typed Object and written with writeValue, so it must be a type Parcel supports, or writing
     * throws.
     */
    public Object uri;
    public int type;
    public int sort;
    public String tag;

    public GenSampleBean() {
    }

    public GenSampleBean(Object uri, String key, String content) {
        this.key = key;
        this.content = content;
        this.uri = uri;
    }

    /**
     * Works like the three-argument constructor but also sets sort; type and tag stay 0 and null.
     */
    public GenSampleBean(Object uri, String key, String content, int sort) {
        this.key = key;
        this.content = content;
        this.uri = uri;
        this.sort = sort;
    }

    public GenSampleBean(Parcel in) {
        this.key = in.readString();
        this.content = in.readString();
        this.type = in.readInt();
        this.sort = in.readInt();
        this.tag = in.readString();
        // uri comes last, after tag, in both reading and writing, and this order has to stay the
        // same on both sides.
        this.uri = in.readValue(Object.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.content);
        dest.writeInt(this.type);
        dest.writeInt(this.sort);
        dest.writeString(this.tag);
        dest.writeValue(this.uri);
    }

    public String getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }

    public int getSort() {
        return sort;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public Object getUri() {
        return uri;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(Object uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "GenSampleBean{" +
                "key='" + key + '\'' +
                ", content='" + content + '\'' +
                ", uri=" + uri +
                ", type=" + type +
                ", sort=" + sort +
                ", tag='" + tag + '\'' +
                '}';
    }
}
