/*
 * Holds a response made of a code string, a message and a long endDay, which can be read through
 * the public fields or the getters and setters, none of which check values.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class ExchangeResponseBean {
    public String code;
    public String msg;
    /**
     * Stays 0 when never set, the default for a primitive; code and msg stay null in the same
     * case.
     */
    public long endDay;

    public String getCode() {
        return code;
    }

    public long getEndDay() {
        return endDay;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndDay(long endDay) {
        this.endDay = endDay;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ExchangeResponseBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", endDay=" + endDay +
                '}';
    }
}
