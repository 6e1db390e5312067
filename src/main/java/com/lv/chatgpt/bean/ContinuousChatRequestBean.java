package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

/**
 * One event of a streamed answer: status names the event (_PARAMS_ON_OPEN, _PARAMS_EVENT_SENDING,
 * _PARAMS_ON_FAILURE, _PARAMS_ON_CLOSED, [DONE]) and content carries its text.
 */
@Keep
public class ContinuousChatRequestBean {
    public String status;
    public String content;

    public ContinuousChatRequestBean(String status, String content) {
        this.status = status;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
