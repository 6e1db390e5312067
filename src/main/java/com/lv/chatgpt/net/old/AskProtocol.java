package com.lv.chatgpt.net.old;

import androidx.annotation.Keep;

import com.lv.chatgpt.bean.OpenaiWebDTO;

import java.io.IOException;
import java.util.List;

import app.gen.UserSession;
import app.network.ApiService;
import chat.network.RetrofitClient;

/**
 * Legacy "ask by key" call of the old screens: one question, one whole answer, no streaming.
 */
public class AskProtocol {

    /**
     * Blocking, so it runs on a background scheduler. The question goes out as the web API's
     * AskObj with the key the user logged in with; a transport failure is thrown unchecked, and an
     * HTTP error gives null.
     */
    public static AskResult ask(String question) {
        OpenaiWebDTO.AskObj askObj = new OpenaiWebDTO.AskObj(question);
        askObj.key = UserSession.getInstance().content;
        try {
            return RetrofitClient.getInstance()
                    .createService(ApiService.class)
                    .askByKey(RetrofitClient.toJsonRequestBody(askObj))
                    .execute()
                    .body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * code 401 means the key's session is no longer valid.
     */
    @Keep
    public static class AskResult {
        public Integer code;
        public List<Choices> choices;

        @Keep
        public static class Choices {
            public Message message;

            @Keep
            public static class Message {
                public String content;
            }
        }
    }
}
