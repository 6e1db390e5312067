package app.support;

import android.content.ClipboardManager;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * State is static and process-wide: only one listener is active, and start replaces the previous
 * one.
 */
public class ClipboardMonitor {
    public static ClipboardManager clipboardManager;
    public static ClipListener listener;
    public static String lastText;
    public static Timer debounceTimer;

    /**
     * Kept in a field so stop removes the same instance that start added.
     */
    public static ClipboardManager.OnPrimaryClipChangedListener clipChangedListener =
            ClipboardMonitor::onClipChanged;

    public interface ClipListener {
        void onTextChanged(String newText);
    }

    public static void cancelTimer() {
        if (debounceTimer != null) {
            debounceTimer.cancel();
            debounceTimer = null;
        }
    }

    /**
     * Returns "" when there is no clip, the first item has no text, or the manager is missing.
     * Only item 0 is read, and it is trimmed.
     */
    public static String readClipboardText() {
        if (clipboardManager != null) {
            if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip() != null) {
                CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                // 非文本内容（如图片、URI）没有文字
                if (text != null) {
                    return text.toString().trim();
                }
            }
        }
        return "";
    }

    public static void onClipChanged() {
        if (listener != null) {
            String text = readClipboardText();
            // Repeated events with the same text are dropped. lastText starts null, so the first
            // read passes, even "".
            if (!text.equals(lastText)) {
                lastText = text;
                scheduleNotify();
            }
        }
    }

    /**
     * Each change cancels the pending notify, so only text that stays 500 ms is delivered, on the
     * Timer thread.
     */
    public static void scheduleNotify() {
        if (debounceTimer != null) {
            debounceTimer.cancel();
        }

        final Timer timer = new Timer();
        debounceTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getListener() != null) {
                    getListener().onTextChanged(getLastText());
                }
                // Only this task's own timer is cancelled and cleared: a change or a stop during
                // the delivery may have replaced or cleared the field.
                timer.cancel();
                if (getDebounceTimer() == timer) {
                    setDebounceTimer(null);
                }
            }
        }, 500);
    }

    public static void start(Context context, ClipListener clipListener) {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        listener = clipListener;
        if(clipboardManager!=null){
            clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
        }
    }

    public static void stop() {
        if(clipboardManager!=null){
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        }
        // listener and lastText are kept, so after a restart the same text is not delivered again.
        cancelTimer();
    }



    public static ClipListener getListener() {
        return listener;
    }

    public static String getLastText() {
        return lastText;
    }

    public static Timer getDebounceTimer() {
        return debounceTimer;
    }

    public static Timer setDebounceTimer(Timer timer) {
        debounceTimer = timer;
        return timer;
    }
}
