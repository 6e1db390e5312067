/*
 * Builds and signs a chat question for a web API and models the reply. Constructing an AskObj
 * wraps the question in a one-element JSON array holding a user message, stamps it with the
 * Android id and the current time, then signs the fields with md5. AskResult and its nested
 * Choices, Message and Usage classes mirror the reply's JSON field names so a JSON library can
 * fill them by name. AskAnswer and Msg are small holders for answers and messages.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import app.support.DeviceInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePalApplication;

/**
 * 网页版Api接口对应的DTO对象
 */
@Keep
public class OpenaiWebDTO {
    /**
     * 1.提问内容什么格式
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
         * The steps run in a set order: deviceId, timestamp and askContent are all set before the
         * signature line, because the signature hashes all of them.
         */
        public AskObj(String askContent) {
            this.appSign = "YOUR_APP_SIGN";
            deviceId = DeviceInfo.getAndroidId(LitePalApplication.getContext());
            // Milliseconds since the epoch, so every new AskObj gets a new timestamp and a new
            // signature, even for the same question.
            timestamp = System.currentTimeMillis();
            try {
                // For the question "hi", this yields a JSON array holding one object with role
                // "user" and content "hi", as Gson serializes AskBean.Msg. The raw parameter
                // itself is not stored.
                JSONArray setContent = new JSONArray();
                AskBean.Msg msg = new AskBean.Msg();
                msg.role = "user";
                msg.content = askContent;
                setContent.put(new JSONObject(new Gson().toJson(msg)));
                this.askContent = setContent.toString();
            } catch (Exception ignore) {}
            // Joins appSign, askContent, deviceId, timestamp and a fixed suffix with no
            // separators, in that order. Changing any field or the order changes the hash. key is
            // not included, and the constructor never sets it.
            signature = md5(this.appSign + this.askContent + this.deviceId + this.timestamp + "YOUR_REQUEST_SIGN_KEY");
        }

        @Override
        public String toString() {
            return "AskObj{" +
                    "appSign='" + appSign + '\'' +
                    ", askContent='" + askContent + '\'' +
                    ", key='" + key + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", timestamp=" + timestamp +
                    ", signature='" + signature + '\'' +
                    '}';
        }
    }

    /**
     * 2.后台返回的结果
     */
    @Keep
    public static class AskResult {
        public String id;
        public String object;
        public Integer created;
        public String model;
        /**
         * usage and choices use the AskBean.AskResult types, not the Usage and Choices classes
         * nested below.
         */
        public AskBean.AskResult.Usage usage;
        public List<AskBean.AskResult.Choices> choices;
        /**
         * Filled along with the other fields, but left out of toString.
         */
        public Integer code;

        @Override
        public String toString() {
            return "{" +
                    "id='" + id + '\'' +
                    ", object='" + object + '\'' +
                    ", created=" + created +
                    ", model='" + model + '\'' +
                    ", usage=" + usage +
                    ", choices=" + choices +
                    '}';
        }

        @Keep
        public static class Choices {
            public AskBean.AskResult.Choices.Message message;
            public String finish_reason;
            public Integer index;

            @Override
            public String toString() {
                return "Choices{" +
                        "message=" + message +
                        ", finish_reason='" + finish_reason + '\'' +
                        ", index=" + index +
                        '}';
            }

            @Keep
            public static class Message {
                public String role;
                public String content;
            }
        }

        @Keep
        public static class Usage {
            public Integer prompt_tokens;
            public Integer completion_tokens;
            public Integer total_tokens;

            @Override
            public String toString() {
                return "Usage{" +
                        "prompt_tokens=" + prompt_tokens +
                        ", completion_tokens=" + completion_tokens +
                        ", total_tokens=" + total_tokens +
                        '}';
            }
        }
    }

    /**
     * Returns the MD5 digest of msg's UTF-8 bytes as 32 lowercase hex characters, two per byte.
     * Returns an empty string if anything in the try block throws.
     */
    public static String md5(String msg) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(msg.getBytes(StandardCharsets.UTF_8));
            byte[] digest = md.digest();

            StringBuffer hexStr = new StringBuffer();
            for (byte b : digest) {
                // Masking makes the byte unsigned. Byte -1 becomes 255 instead of the
                // sign-extended int -1, whose hex would be "ffffffff".
                int shift = b & 0xff;
                // Values below 16 give a single hex digit, so a leading 0 keeps every byte two
                // characters wide. For example, 10 gives "a", written as "0a".
                if (Integer.toHexString(shift).length() == 1) {
                    hexStr.append("0");
                    hexStr.append(Integer.toHexString(shift));
                } else {
                    hexStr.append(Integer.toHexString(shift));
                }
            }
            return hexStr.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Keep
    public static class AskAnswer {
        public int type;
        public String content;
        public int contentType;

        /**
         * Sets the content and its two int tags, type and contentType, once.
         */
        public AskAnswer(int type, String content, int contentType) {
            this.type = type;
            this.content = content;
            this.contentType = contentType;
        }
    }

    @Keep
    public static class Msg {
        public String role;//角色 user
        public String content;//提问内容

        @Override
        public String toString() {
            return "Msg{" +
                    "role='" + role + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
