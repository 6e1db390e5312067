/*
 * Holds one chat entry as an identity string and its content, both public fields that the getters
 * and setters simply read and write. The no-argument constructor leaves both null; the
 * two-argument one sets identity, then content.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

/**
 * 提问对话内容
 */
@Keep
public class QuestionChatBean {

    /**
     * 标识
     */
    public String identity;
    /**
     * 内容
     */
    public String chatContent;

    public QuestionChatBean() {
    }

    public QuestionChatBean(String identity, String chatContent) {
        this.identity = identity;
        this.chatContent = chatContent;
    }

    public String getChatContent() {
        return chatContent;
    }

    public String getIdentity() {
        return identity;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    @Override
    public String toString() {
        return "QuestionChatBean{" +
                "identity='" + identity + '\'' +
                ", chatContent='" + chatContent + '\'' +
                '}';
    }
}
