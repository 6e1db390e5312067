package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

/**
 * Answer of the message check; result is true when the content may be sent.
 */
@Keep
public class QueryMessageResult {
    public Boolean result;
}
