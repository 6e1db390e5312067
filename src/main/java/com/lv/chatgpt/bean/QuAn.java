package com.lv.chatgpt.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One question and its answer, stored with the time it was asked.
 */
public class QuAn extends LitePalSupport {
    public String question;
    public String answer;
    public long dateTime;
}
