package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

/**
 * Body of a text-to-image request: the prompt and the picture size asked for.
 */
@Keep
public class DB3 {
    public String prompt;
    public int width;
    public int height;

    public DB3(String prompt, int width, int height) {
        this.prompt = prompt;
        this.width = width;
        this.height = height;
    }
}
