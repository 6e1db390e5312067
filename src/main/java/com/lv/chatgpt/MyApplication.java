package com.lv.chatgpt;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import org.litepal.LitePalApplication;

/**
 * The application: keeps the instance that the app uses as its Context.
 */
public class MyApplication extends LitePalApplication {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // utilcode starts itself from its manifest's provider, which this build does not merge
        Utils.init(this);
    }
}
