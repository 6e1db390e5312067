package com.lv.chatgpt.net.old;

import androidx.annotation.Keep;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.network.ApiService;
import chat.network.RetrofitClient;

/**
 * Legacy key login of the old screens: the server checks the entered key and answers a token and
 * the key's end day.
 */
public class CheckKeyProtocol {

    /**
     * Blocking, so it runs on a background scheduler. A refused key or a transport failure is
     * thrown unchecked, so it reaches the subscriber's error path.
     */
    public static CheckKeyResult checkKey(String key) {
        Map<String, String> body = new HashMap<>();
        body.put("key", key);
        retrofit2.Response<CheckKeyResult> response;
        try {
            response = RetrofitClient.getInstance()
                    .createService(ApiService.class)
                    .checkKey(RetrofitClient.toJsonRequestBody(body))
                    .execute();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (!response.isSuccessful() || response.body() == null) {
            throw new IllegalStateException("key refused: " + response.code());
        }
        return response.body();
    }

    /**
     * endDay is a date-time text in the default pattern of TimeUtils ("yyyy-MM-dd HH:mm:ss").
     */
    @Keep
    public static class CheckKeyResult {
        public String token;
        public String endDay;
    }
}
