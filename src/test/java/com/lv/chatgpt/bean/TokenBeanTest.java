package com.lv.chatgpt.bean;

import com.google.gson.Gson;

import org.junit.Test;

import app.support.TodayUtil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The addNewUser answer as the Retrofit Gson converter reads it: the redeemed membership counts
 * (the unlock is !TodayUtil.isExpired(endDay)) only while endDay lies ahead.
 */
public class TokenBeanTest {

    private static TokenBean parse(String json) {
        return new Gson().fromJson(json, TokenBean.class);
    }

    @Test
    public void endDayUnlocksOnlyWhileAhead() {
        long now = System.currentTimeMillis();
        assertFalse(TodayUtil.isExpired(parse("{\"token\":\"t\",\"endDay\":" + (now + 86400000L) + "}").endDay));
        assertTrue(TodayUtil.isExpired(parse("{\"token\":\"t\",\"endDay\":" + (now - 1000L) + "}").endDay));
    }

    @Test
    public void missingEndDayCountsAsExpired() {
        assertTrue(TodayUtil.isExpired(parse("{\"token\":\"t\"}").endDay));
    }
}
