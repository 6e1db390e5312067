package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

/**
 * One exchange of the old chat: the user's text and the reply shown under it.
 */
@Keep
public class ChatBean {
    public String UserContent;
    public String AiContent;
}
