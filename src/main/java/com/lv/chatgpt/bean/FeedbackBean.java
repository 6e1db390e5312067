/*
 * Holds one feedback report: app and device details, the issue text, a contact email, a time
 * string and a set of picture paths. It is Serializable, so it can be passed whole as a
 * Java-serialized object.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Set;

@Keep
public class FeedbackBean implements Serializable {

    private String version;
    private String model;
    private String androidVersion;
    private String country;
    private String issue;
    private String email;
    private String deviceId;
    private String feedbackTime;
    /**
     * Because this is a Set, a path added twice is kept once. It is null until setPicturePath is
     * called, and it stores the caller's set itself, not a copy.
     */
    private Set<String> picturePath;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public String getIssue() {
        return issue;
    }

    public String getModel() {
        return model;
    }

    public Set<String> getPicturePath() {
        return picturePath;
    }

    public String getVersion() {
        return version;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPicturePath(Set<String> picturePath) {
        this.picturePath = picturePath;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Prints only version, model, androidVersion and issue, with version shown under the label
     * appSign.
     */
    @Override
    public String toString() {
        return "appSign: " + version + ", model: " + model + ", androidVersion: " + androidVersion + ", issue: " + issue;
    }

}
