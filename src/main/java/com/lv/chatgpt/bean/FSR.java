package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

/**
 * Face-swap result: the address of the swapped picture.
 */
@Keep
public class FSR {
    public String url;
}
