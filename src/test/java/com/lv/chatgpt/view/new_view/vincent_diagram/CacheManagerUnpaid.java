package com.lv.chatgpt.view.new_view.vincent_diagram;

import com.blankj.utilcode.util.SPUtils;

import app.data.CacheManager;

/** The unpaid start of the image tests: no unlock flag left by an earlier test, fresh preferences. */
public final class CacheManagerUnpaid {
    public static void reset() {
        CacheManager cache = CacheManager.getInstance();
        cache.isPhotoStudioUnlocked = cache.isTravelWorldUnlocked = cache.isChangeFacesUnlocked = false;
        cache.isBackgroundReplaceUnlocked = cache.isImageToImageUnlocked = cache.isSceneUnlocked = false;
        SPUtils.getInstance().clear();
    }
}
