/*
 * Holds one display item for a multi-type list, with separate field groups prefixed rows,
 * imageToImage, facesWapTemplate, backgroundTemplate and travel, plus an itemType that getItemType
 * hands to the MultiItemEntity contract so a multi-item adapter can choose a layout per item. An
 * item can be sent through a Parcel. writeToParcel writes every field in a fixed sequence, and the
 * Parcel constructor, reached through CREATOR, reads them back in exactly that sequence. That
 * sequence differs from the field declaration order in two places, so any added, removed or
 * retyped field must be changed in both methods at the same position.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, so it stays
 * reachable under its own name.
 */
@Keep
public class SetOfGraphsBean implements Parcelable, MultiItemEntity {
    /**
     * Typed as Object, so it can hold any value; writeValue and readValue carry its runtime type
     * through a Parcel, as long as Parcel supports that type.
     */
    private Object rowsImgUrl;
    private String rowsPrompt;
    private String rowsCheckpoint;
    /**
     * Width and height fields in every group are plain longs with no bounds check; they stay 0
     * until set.
     */
    private long rowsPromptId;
    private long rowsWidth;
    private long rowsHeight;
    private long imageToImageStyleId;
    private Object imageToImageGif;
    private String imageToImageOriginImg;
    private String imageToImageResultImg;
    private String imageToImageStyleName;
    private String imageToImageSex;
    private long imageToImageGifWidth;
    private long imageToImageGifHeight;
    private long facesWapTemplateFaceswapTemplateId;
    private String facesWapTemplateStyle;
    private String facesWapTemplateTemplateName;
    private Object facesWapTemplateImgUrl;
    private long facesWapTemplateWidth;
    private long facesWapTemplateHeight;
    private long backgroundTemplateBackgroundId;
    private Object backgroundTemplateImgUrl;
    private long backgroundTemplateWidth;
    private long backgroundTemplateHeight;
    private long travelWorldFaceswapTemplateId;
    private String travelStyle;
    private String travelTemplateName;
    private Object travelImgUrl;
    private long travelWidth;
    private long travelHeight;
    /**
     * Read by getItemType for layout selection; it stays 0 for an item built with the no-argument
     * constructor until setItemType is called.
     */
    private int itemType;

    /**
     * Leaves every reference field null and every number 0, so callers fill the item through the
     * setters.
     */
    public SetOfGraphsBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled values is a file descriptor.
        return 0;
    }

    /**
     * The flags argument is not used; the output is the same whatever flags the caller passes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue stores a type tag before the value, so a null or a String in this Object
        // field is restored as the same kind on read.
        parcel.writeValue(this.rowsImgUrl);
        parcel.writeString(this.rowsPrompt);
        parcel.writeString(this.rowsCheckpoint);
        parcel.writeLong(this.rowsPromptId);
        parcel.writeLong(this.rowsWidth);
        parcel.writeLong(this.rowsHeight);
        // Written before imageToImageStyleId, which is the reverse of the declaration order; the
        // constructor reads it back at the same position.
        parcel.writeValue(this.imageToImageGif);
        parcel.writeLong(this.imageToImageStyleId);
        parcel.writeString(this.imageToImageOriginImg);
        parcel.writeString(this.imageToImageResultImg);
        parcel.writeString(this.imageToImageStyleName);
        parcel.writeString(this.imageToImageSex);
        parcel.writeLong(this.imageToImageGifWidth);
        parcel.writeLong(this.imageToImageGifHeight);
        parcel.writeValue(this.facesWapTemplateImgUrl);
        parcel.writeLong(this.facesWapTemplateFaceswapTemplateId);
        parcel.writeString(this.facesWapTemplateStyle);
        parcel.writeString(this.facesWapTemplateTemplateName);
        parcel.writeLong(this.facesWapTemplateWidth);
        parcel.writeLong(this.facesWapTemplateHeight);
        parcel.writeLong(this.backgroundTemplateBackgroundId);
        parcel.writeValue(this.backgroundTemplateImgUrl);
        parcel.writeLong(this.backgroundTemplateWidth);
        parcel.writeLong(this.backgroundTemplateHeight);
        // itemType goes into the stream between the background and travel groups, not at the end,
        // and is read back at that same position.
        parcel.writeInt(this.itemType);
        parcel.writeLong(this.travelWorldFaceswapTemplateId);
        parcel.writeString(this.travelStyle);
        parcel.writeString(this.travelTemplateName);
        parcel.writeValue(this.travelImgUrl);
        parcel.writeLong(this.travelWidth);
        parcel.writeLong(this.travelHeight);
    }

    /**
     * Rebuilds an item by reading the values back in the exact order writeToParcel wrote them. If
     * one read is out of place, every later read is shifted, for example a long read where a
     * string's length and characters were written, which garbles all the remaining fields.
     */
    public SetOfGraphsBean(Parcel in) {
        // The class loader passed here is the one for java.lang.Object, which is enough for the
        // platform types that writeValue tags, such as String or Integer.
        this.rowsImgUrl = in.readValue(Object.class.getClassLoader());
        this.rowsPrompt = in.readString();
        this.rowsCheckpoint = in.readString();
        this.rowsPromptId = in.readLong();
        this.rowsWidth = in.readLong();
        this.rowsHeight = in.readLong();
        this.imageToImageGif = in.readValue(Object.class.getClassLoader());
        this.imageToImageStyleId = in.readLong();
        this.imageToImageOriginImg = in.readString();
        this.imageToImageResultImg = in.readString();
        this.imageToImageStyleName = in.readString();
        this.imageToImageSex = in.readString();
        this.imageToImageGifWidth = in.readLong();
        this.imageToImageGifHeight = in.readLong();
        this.facesWapTemplateImgUrl = in.readValue(Object.class.getClassLoader());
        this.facesWapTemplateFaceswapTemplateId = in.readLong();
        this.facesWapTemplateStyle = in.readString();
        this.facesWapTemplateTemplateName = in.readString();
        this.facesWapTemplateWidth = in.readLong();
        this.facesWapTemplateHeight = in.readLong();
        this.backgroundTemplateBackgroundId = in.readLong();
        this.backgroundTemplateImgUrl = in.readValue(Object.class.getClassLoader());
        this.backgroundTemplateWidth = in.readLong();
        this.backgroundTemplateHeight = in.readLong();
        this.itemType = in.readInt();
        this.travelWorldFaceswapTemplateId = in.readLong();
        this.travelStyle = in.readString();
        this.travelTemplateName = in.readString();
        this.travelImgUrl = in.readValue(Object.class.getClassLoader());
        this.travelWidth = in.readLong();
        this.travelHeight = in.readLong();
    }

    /**
     * The framework calls createFromParcel to rebuild a single item, which delegates to the Parcel
     * constructor, and newArray when it needs a typed array of a given size.
     */
    public static final Creator<SetOfGraphsBean> CREATOR = new Creator<SetOfGraphsBean>() {
        @Override
        public SetOfGraphsBean createFromParcel(Parcel source) {
            return new SetOfGraphsBean(source);
        }

        @Override
        public SetOfGraphsBean[] newArray(int size) {
            return new SetOfGraphsBean[size];
        }
    };

    /**
     * The getters and setters that follow only read or assign their field; they do no validation
     * or copying, so nulls, negative sizes and empty strings are kept as given.
     */
    public long getBackgroundTemplateBackgroundId() {
        return backgroundTemplateBackgroundId;
    }

    public long getBackgroundTemplateHeight() {
        return backgroundTemplateHeight;
    }

    public Object getBackgroundTemplateImgUrl() {
        return backgroundTemplateImgUrl;
    }

    public long getBackgroundTemplateWidth() {
        return backgroundTemplateWidth;
    }

    public long getFacesWapTemplateFaceswapTemplateId() {
        return facesWapTemplateFaceswapTemplateId;
    }

    public long getFacesWapTemplateHeight() {
        return facesWapTemplateHeight;
    }

    public Object getFacesWapTemplateImgUrl() {
        return facesWapTemplateImgUrl;
    }

    public String getFacesWapTemplateStyle() {
        return facesWapTemplateStyle;
    }

    public String getFacesWapTemplateTemplateName() {
        return facesWapTemplateTemplateName;
    }

    public long getFacesWapTemplateWidth() {
        return facesWapTemplateWidth;
    }

    public Object getImageToImageGif() {
        return imageToImageGif;
    }

    public long getImageToImageGifHeight() {
        return imageToImageGifHeight;
    }

    public long getImageToImageGifWidth() {
        return imageToImageGifWidth;
    }

    public String getImageToImageOriginImg() {
        return imageToImageOriginImg;
    }

    public String getImageToImageResultImg() {
        return imageToImageResultImg;
    }

    public String getImageToImageSex() {
        return imageToImageSex;
    }

    public long getImageToImageStyleId() {
        return imageToImageStyleId;
    }

    public String getImageToImageStyleName() {
        return imageToImageStyleName;
    }

    /**
     * Part of MultiItemEntity: the adapter calls it to decide which layout to use for this item.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getRowsCheckpoint() {
        return rowsCheckpoint;
    }

    public long getRowsHeight() {
        return rowsHeight;
    }

    public Object getRowsImgUrl() {
        return rowsImgUrl;
    }

    public String getRowsPrompt() {
        return rowsPrompt;
    }

    public long getRowsPromptId() {
        return rowsPromptId;
    }

    public long getRowsWidth() {
        return rowsWidth;
    }

    public long getTravelHeight() {
        return travelHeight;
    }

    public Object getTravelImgUrl() {
        return travelImgUrl;
    }

    public String getTravelStyle() {
        return travelStyle;
    }

    public String getTravelTemplateName() {
        return travelTemplateName;
    }

    public long getTravelWidth() {
        return travelWidth;
    }

    public long getTravelWorldFaceswapTemplateId() {
        return travelWorldFaceswapTemplateId;
    }

    public void setBackgroundTemplateBackgroundId(long backgroundTemplateBackgroundId) {
        this.backgroundTemplateBackgroundId = backgroundTemplateBackgroundId;
    }

    public void setBackgroundTemplateHeight(long backgroundTemplateHeight) {
        this.backgroundTemplateHeight = backgroundTemplateHeight;
    }

    public void setBackgroundTemplateImgUrl(Object backgroundTemplateImgUrl) {
        this.backgroundTemplateImgUrl = backgroundTemplateImgUrl;
    }

    public void setBackgroundTemplateWidth(long backgroundTemplateWidth) {
        this.backgroundTemplateWidth = backgroundTemplateWidth;
    }

    public void setFacesWapTemplateFaceswapTemplateId(long facesWapTemplateFaceswapTemplateId) {
        this.facesWapTemplateFaceswapTemplateId = facesWapTemplateFaceswapTemplateId;
    }

    public void setFacesWapTemplateHeight(long facesWapTemplateHeight) {
        this.facesWapTemplateHeight = facesWapTemplateHeight;
    }

    public void setFacesWapTemplateImgUrl(Object facesWapTemplateImgUrl) {
        this.facesWapTemplateImgUrl = facesWapTemplateImgUrl;
    }

    public void setFacesWapTemplateStyle(String facesWapTemplateStyle) {
        this.facesWapTemplateStyle = facesWapTemplateStyle;
    }

    public void setFacesWapTemplateTemplateName(String facesWapTemplateTemplateName) {
        this.facesWapTemplateTemplateName = facesWapTemplateTemplateName;
    }

    public void setFacesWapTemplateWidth(long facesWapTemplateWidth) {
        this.facesWapTemplateWidth = facesWapTemplateWidth;
    }

    public void setImageToImageGif(Object imageToImageGif) {
        this.imageToImageGif = imageToImageGif;
    }

    public void setImageToImageGifHeight(long imageToImageGifHeight) {
        this.imageToImageGifHeight = imageToImageGifHeight;
    }

    public void setImageToImageGifWidth(long imageToImageGifWidth) {
        this.imageToImageGifWidth = imageToImageGifWidth;
    }

    public void setImageToImageOriginImg(String imageToImageOriginImg) {
        this.imageToImageOriginImg = imageToImageOriginImg;
    }

    public void setImageToImageResultImg(String imageToImageResultImg) {
        this.imageToImageResultImg = imageToImageResultImg;
    }

    public void setImageToImageSex(String imageToImageSex) {
        this.imageToImageSex = imageToImageSex;
    }

    public void setImageToImageStyleId(long imageToImageStyleId) {
        this.imageToImageStyleId = imageToImageStyleId;
    }

    public void setImageToImageStyleName(String imageToImageStyleName) {
        this.imageToImageStyleName = imageToImageStyleName;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setRowsCheckpoint(String rowsCheckpoint) {
        this.rowsCheckpoint = rowsCheckpoint;
    }

    public void setRowsHeight(long rowsHeight) {
        this.rowsHeight = rowsHeight;
    }

    public void setRowsImgUrl(Object rowsImgUrl) {
        this.rowsImgUrl = rowsImgUrl;
    }

    public void setRowsPrompt(String rowsPrompt) {
        this.rowsPrompt = rowsPrompt;
    }

    public void setRowsPromptId(long rowsPromptId) {
        this.rowsPromptId = rowsPromptId;
    }

    public void setRowsWidth(long rowsWidth) {
        this.rowsWidth = rowsWidth;
    }

    public void setTravelHeight(long travelHeight) {
        this.travelHeight = travelHeight;
    }

    public void setTravelImgUrl(Object travelImgUrl) {
        this.travelImgUrl = travelImgUrl;
    }

    public void setTravelStyle(String travelStyle) {
        this.travelStyle = travelStyle;
    }

    public void setTravelTemplateName(String travelTemplateName) {
        this.travelTemplateName = travelTemplateName;
    }

    public void setTravelWidth(long travelWidth) {
        this.travelWidth = travelWidth;
    }

    public void setTravelWorldFaceswapTemplateId(long travelWorldFaceswapTemplateId) {
        this.travelWorldFaceswapTemplateId = travelWorldFaceswapTemplateId;
    }

    /**
     * Lists fields in declaration order, not in parcel order, and ends with itemType; Object
     * fields print through their own toString, and a null prints as "null".
     */
    @Override
    public String toString() {
        return "SetOfGraphsBean{" +
                "rowsImgUrl=" + rowsImgUrl +
                ", rowsPrompt='" + rowsPrompt + '\'' +
                ", rowsCheckpoint='" + rowsCheckpoint + '\'' +
                ", rowsPromptId=" + rowsPromptId +
                ", rowsWidth=" + rowsWidth +
                ", rowsHeight=" + rowsHeight +
                ", imageToImageStyleId=" + imageToImageStyleId +
                ", imageToImageGif=" + imageToImageGif +
                ", imageToImageOriginImg='" + imageToImageOriginImg + '\'' +
                ", imageToImageResultImg='" + imageToImageResultImg + '\'' +
                ", imageToImageStyleName='" + imageToImageStyleName + '\'' +
                ", imageToImageSex='" + imageToImageSex + '\'' +
                ", imageToImageGifWidth=" + imageToImageGifWidth +
                ", imageToImageGifHeight=" + imageToImageGifHeight +
                ", facesWapTemplateFaceswapTemplateId=" + facesWapTemplateFaceswapTemplateId +
                ", facesWapTemplateStyle='" + facesWapTemplateStyle + '\'' +
                ", facesWapTemplateTemplateName='" + facesWapTemplateTemplateName + '\'' +
                ", facesWapTemplateImgUrl=" + facesWapTemplateImgUrl +
                ", facesWapTemplateWidth=" + facesWapTemplateWidth +
                ", facesWapTemplateHeight=" + facesWapTemplateHeight +
                ", backgroundTemplateBackgroundId=" + backgroundTemplateBackgroundId +
                ", backgroundTemplateImgUrl=" + backgroundTemplateImgUrl +
                ", backgroundTemplateWidth=" + backgroundTemplateWidth +
                ", backgroundTemplateHeight=" + backgroundTemplateHeight +
                ", travelWorldFaceswapTemplateId=" + travelWorldFaceswapTemplateId +
                ", travelStyle='" + travelStyle + '\'' +
                ", travelTemplateName='" + travelTemplateName + '\'' +
                ", travelImgUrl=" + travelImgUrl +
                ", travelWidth=" + travelWidth +
                ", travelHeight=" + travelHeight +
                ", itemType=" + itemType +
                '}';
    }
}
