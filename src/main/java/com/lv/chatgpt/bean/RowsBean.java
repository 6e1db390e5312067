/*
 * Holds one generated image record: the image url as any object, the prompt text, a checkpoint
 * string, a prompt id, and a width and height. It implements Parcelable so it can travel in an
 * Intent or Bundle. writeToParcel writes the six fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 我的绘画 作品detail
 **/
@Keep
public class RowsBean implements Parcelable {

    /**
     * 图片链接
     **/
    private Object imgUrl;
    /**
     * 提示词
     **/
    private String prompt;
    /**
     * 模型
     **/
    private String checkpoint;
    /**
     * 提示词id
     **/
    private long promptId;
    /**
     * 宽
     **/
    private long width;
    /**
     * 高
     **/
    private long height;

    /**
     * The argument order differs from the parcel order: here promptId, width and height come
     * before checkpoint.
     */
    public RowsBean(Object imgUrl, String prompt, long promptId, long width, long height, String checkpoint) {
        this.imgUrl = imgUrl;
        this.prompt = prompt;
        this.promptId = promptId;
        this.width = width;
        this.height = height;
        this.checkpoint = checkpoint;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, which is what lets an Object field
        // round-trip; the object must be of a type Parcel supports or this call throws.
        dest.writeValue(this.imgUrl);
        dest.writeString(this.prompt);
        // Every write here must line up with a read in the Parcel constructor, so adding or moving
        // a field means changing both together.
        dest.writeString(this.checkpoint);
        dest.writeLong(promptId);
        dest.writeLong(width);
        dest.writeLong(height);
    }

    public RowsBean(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them; if one read is out of order,
        // every read after it gets the wrong data.
        this.imgUrl = in.readValue(Object.class.getClassLoader());
        this.prompt = in.readString();
        this.checkpoint = in.readString();
        this.promptId = in.readLong();
        this.width = in.readLong();
        this.height = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray lets the platform
     * allocate typed arrays when unparceling.
     */
    public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
        @Override
        public RowsBean createFromParcel(Parcel in) {
            return new RowsBean(in);
        }

        @Override
        public RowsBean[] newArray(int size) {
            return new RowsBean[size];
        }
    };

    public String getCheckpoint() {
        return checkpoint;
    }

    public long getHeight() {
        return height;
    }

    public Object getImgUrl() {
        return imgUrl;
    }

    public String getPrompt() {
        return prompt;
    }

    public long getPromptId() {
        return promptId;
    }

    public long getWidth() {
        return width;
    }

    public void setCheckpoint(String checkpoint) {
        this.checkpoint = checkpoint;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setImgUrl(Object imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setPromptId(long promptId) {
        this.promptId = promptId;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "RowsBean{" +
                "imgUrl=" + imgUrl +
                ", prompt='" + prompt + '\'' +
                ", checkpoint='" + checkpoint + '\'' +
                ", promptId=" + promptId +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
