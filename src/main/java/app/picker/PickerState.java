/*
 * Keeps the photo picker's settings and current selection in static fields shared across the
 * process, so each reader sees the last value written. reset restores defaults, and the helpers
 * derive answers from filterTypes, pickMode and the two views. Those views are held weakly, so
 * this state does not keep them alive.
 */
package app.picker;

import android.view.View;

import com.huantansheng.easyphotos.engine.ImageEngine;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择器的可变状态及其重置。
 */
public class PickerState {

    public static int maxSelectable = 1;
    public static int minSelectable = 1;
    public static long minVideoDuration = 1;
    public static int spanCount = 1;
    public static WeakReference<View> previewView;
    public static WeakReference<View> hostView;
    public static boolean previewEnabled;
    public static boolean showCamera;
    public static ArrayList<Photo> selectedPhotos = new ArrayList<>();

    public static boolean keepOriginal = false;
    public static boolean compressEnabled = false;
    public static String pageTitle = "";
    public static boolean hideGif = false;
    public static String lastPath = null;
    public static boolean reviewing = false;

    public static int pickMode = 1;
    public static boolean allowCrop;
    public static boolean sortAscending = false;
    public static boolean showImages = true;
    public static List<String> filterTypes = new ArrayList<>();
    public static boolean debugEnabled = false;
    public static boolean hideImages = false;
    public static boolean showToolbar = true;
    /**
     * startTime 0 and endTime Long.MAX_VALUE span the whole non-negative long range.
     */
    public static long startTime = 0L;
    public static long endTime = Long.MAX_VALUE;
    public static ImageEngine callback = null;
    public static boolean loading = false;
    public static boolean cancelled = false;
    public static int pendingCount = 0;
    public static int retryCount = 0;
    public static boolean autoPlay = true;

    /** 将状态恢复为初始值（allowCrop、lastPath、callback 除外）。 */
    public static void reset() {
        maxSelectable = 1;
        minSelectable = 1;
        minVideoDuration = 1;
        spanCount = 1;
        previewView = null;
        hostView = null;
        previewEnabled = false;
        showCamera = false;
        // selectedPhotos is emptied in place, so code holding this list sees it cleared, while
        // filterTypes below gets a new list and earlier holders keep the former entries.
        selectedPhotos.clear();
        keepOriginal = false;
        compressEnabled = false;
        pageTitle = "";
        hideGif = false;
        pickMode = 1;
        reviewing = false;
        sortAscending = false;
        showImages = true;
        filterTypes = new ArrayList<>();
        debugEnabled = false;
        hideImages = false;
        showToolbar = true;
        startTime = 0L;
        endTime = Long.MAX_VALUE;
        loading = false;
        cancelled = false;
        pendingCount = 0;
        retryCount = 0;
        autoPlay = true;
    }

    // ── 辅助方法 ─────────────────────────────────────────────────

    public static boolean isVideoOnly() {
        // True only for exactly one entry equal to video: [video] passes, but [video, image] and
        // an empty list do not.
        return filterTypes.size() == 1 && filterTypes.get(0).equals("video");
    }

    /** 将参数转为小写后，若包含任一过滤类型则返回 true。 */
    public static boolean matchesAnyType(String mimeType) {
        // This is a substring test: Video/MP4 becomes video/mp4 and matches a video entry. A null
        // argument throws, and an empty filterTypes gives false.
        String lower = mimeType.toLowerCase();
        for (String type : filterTypes) {
            if (lower.contains(type)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasHostView() {
        // Both checks are needed, because a collected view leaves a non-null reference whose get
        // returns null.
        return hostView != null && hostView.get() != null;
    }

    public static boolean hasPreviewView() {
        return previewView != null && previewView.get() != null;
    }

    public static boolean isSinglePick() {
        // Mode 1 is also the default that reset sets.
        return pickMode == 1;
    }
}
