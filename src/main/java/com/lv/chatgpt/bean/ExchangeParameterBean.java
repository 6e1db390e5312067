/*
 * Builds a signed request body: the constructor records the current time in milliseconds and sets
 * signature to StatusBarUtil.md5 of appSign, key, timestamp and a fixed suffix joined as one
 * string.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import app.support.StatusBarUtil;

@Keep
public class ExchangeParameterBean {
    public String appSign = "talk_esae";
    public String key;
    public String signature;
    public long timestamp;

    public ExchangeParameterBean(String key) {
        this.timestamp = System.currentTimeMillis();
        this.key = key;
        // appSign already holds its value here because field initializers run before the
        // constructor body; changing any field later leaves signature unchanged.
        String text = appSign + key + timestamp + "YOUR_SIGNATURE_SALT";
        this.signature = StatusBarUtil.md5(text);

    }

    @Override
    public String toString() {
        return "ExchangeParameterBean{" +
                "appSign='" + appSign + '\'' +
                ", key='" + key + '\'' +
                ", signature='" + signature + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
