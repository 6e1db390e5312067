/*
 * Carries device and app identity strings that Gson maps to fixed JSON keys, and that can also
 * travel between Android components as a Parcel or through Java serialization. writeToParcel, the
 * Parcel constructor and readFromParcel each handle the same eight strings in one fixed order, so
 * all three must change together. None of the accessors check their values, so any field may be
 * null.
 */
package com.lv.chatgpt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class DeviceBean implements Parcelable, Serializable {

    @SerializedName("appSign")
    private String appSign;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("deviceBrand")
    private String deviceBrand;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("deviceModel")
    private String deviceModel;
    @SerializedName("fcmToken")
    private String fcmToken;
    /**
     * The field is named androidVersion, but its JSON key is sdkVersion, so payloads and the
     * getter use different names for the same value.
     */
    @SerializedName("sdkVersion")
    private String androidVersion;
    @SerializedName("uiSystemVersion")
    private String uiSystemVersion;

    /**
     * Leaves every field null; Gson can create instances through it, and callers can then fill
     * them with the setters.
     */
    public DeviceBean() {

    }

    /**
     * Refills an existing instance in the same order writeToParcel wrote, so reading in a
     * different order would shift each value into the wrong field.
     */
    public void readFromParcel(Parcel dest) {
        this.appSign = dest.readString();
        this.appVersion = dest.readString();
        this.deviceBrand = dest.readString();
        this.deviceId = dest.readString();
        this.deviceModel = dest.readString();
        this.fcmToken = dest.readString();
        this.androidVersion = dest.readString();
        this.uiSystemVersion = dest.readString();
    }

    /**
     * Android looks up this public static field to rebuild parcelled instances; newArray only
     * allocates an array whose slots are all null.
     */
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel parcel) {
            return new DeviceBean(parcel);
        }

        @Override
        public DeviceBean[] newArray(int i) {
            return new DeviceBean[i];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null and readString returns null for it, so unset fields survive a round
     * trip as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.appSign);
        parcel.writeString(this.appVersion);
        parcel.writeString(this.deviceBrand);
        parcel.writeString(this.deviceId);
        parcel.writeString(this.deviceModel);
        parcel.writeString(this.fcmToken);
        parcel.writeString(this.androidVersion);
        parcel.writeString(this.uiSystemVersion);
    }

    /**
     * Reads the same eight strings as readFromParcel; CREATOR calls this constructor.
     */
    public DeviceBean(Parcel p) {
        this.appSign = p.readString();
        this.appVersion = p.readString();
        this.deviceBrand = p.readString();
        this.deviceId = p.readString();
        this.deviceModel = p.readString();
        this.fcmToken = p.readString();
        this.androidVersion = p.readString();
        this.uiSystemVersion = p.readString();
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAppSign() {
        return appSign;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public String getUiSystemVersion() {
        return uiSystemVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setUiSystemVersion(String uiSystemVersion) {
        this.uiSystemVersion = uiSystemVersion;
    }

    /**
     * The printed label is DeviceEntity, and every field, including deviceId and fcmToken, appears
     * in the output.
     */
    @Override
    public String toString() {
        return "DeviceEntity{" +
                "appSign='" + appSign + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceBrand='" + deviceBrand + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", fcmToken='" + fcmToken + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                ", uiSystemVersion='" + uiSystemVersion + '\'' +
                '}';
    }


}
