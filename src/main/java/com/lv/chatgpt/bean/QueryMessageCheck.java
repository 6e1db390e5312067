/*
 * Pairs a message content string with an appSign value that every instance starts with as the same
 * fixed string. Both fields are public, so code can change them directly as well as through the
 * setters.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class QueryMessageCheck {

    public String appSign = "talk_esae";

    public String content;

    public QueryMessageCheck(String content) {
        this.content = content;
    }

    public String getAppSign() {
        return appSign;
    }

    public String getContent() {
        return content;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "QueryMessageCheck{" +
                "appSign='" + appSign + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
