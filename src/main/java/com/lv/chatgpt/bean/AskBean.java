package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import app.support.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

/**
 * 流式对话接口对应的DTO对象, signed the same way as OpenaiWebDTO.
 */
@Keep
public class AskBean {
    /**
     * 1.提问内容: askContent is the JSON array of the messages ({role, content}), in order.
     */
    @Keep
    public static class AskObj {
        public String appSign;
        public String askContent;
        public String key;
        public String deviceId;//设备id
        public Long timestamp;
        public String signature;//签名

        /**
         * Each text is sent as one user message, in list order.
         */
        public AskObj(List<String> questions) {
            List<Msg> messages = new ArrayList<>();
            for (String question : questions) {
                messages.add(new Msg("user", question));
            }
            sign(messages, null);
        }

        /**
         * identity is the message's role (user or assistant) and chatContent its text.
         */
        public AskObj(List<QuestionChatBean> chatList, String key) {
            List<Msg> messages = new ArrayList<>();
            for (QuestionChatBean chat : chatList) {
                messages.add(new Msg(chat.identity, chat.chatContent));
            }
            sign(messages, key);
        }

        private void sign(List<Msg> messages, String key) {
            this.appSign = "talk_esae";
            this.key = key;
            deviceId = DeviceInfo.getAndroidId(LitePalApplication.getContext());
            timestamp = System.currentTimeMillis();
            askContent = new Gson().toJson(messages);
            signature = OpenaiWebDTO.md5(this.appSign + this.askContent + this.deviceId + this.timestamp + "YOUR_REQUEST_SIGN_KEY");
        }
    }

    /**
     * 2.后台返回的结果
     */
    @Keep
    public static class AskResult {

        /**
         * The same shape as OpenaiWebDTO's choice, which reads its message through this class.
         */
        @Keep
        public static class Choices extends OpenaiWebDTO.AskResult.Choices {
        }

        @Keep
        public static class Usage extends OpenaiWebDTO.AskResult.Usage {
        }
    }

    @Keep
    public static class Msg {
        public String role;//角色 user
        public String content;//提问内容

        public Msg() {
        }

        public Msg(String role, String content) {
            this.role = role;
            this.content = content;
        }

        @Override
        public String toString() {
            return "Msg{" +
                    "role='" + role + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
