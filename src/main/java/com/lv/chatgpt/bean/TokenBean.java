package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

/**
 * Answer of addNewUser: the user's token and the end of the redeemed membership.
 */
@Keep
public class TokenBean {
    public String token;
    /**
     * Epoch milliseconds; a long, so a missing value reads as 0, which counts as expired.
     */
    public long endDay;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "TokenBean{" +
                "token='" + token + '\'' +
                ", endDay=" + endDay +
                '}';
    }
}
