package app.support;

import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;

/**
 * Makes the delete key remove one char per tap and keep deleting every 100 ms while held.
 */
public class BackspaceRepeater {

    public InputMethodService service;
    public boolean repeating = false;
    public Handler handler;

    public BackspaceRepeater(InputMethodService service) {
        this.service = service;

    }


    public final void deleteCharacter() {
        InputConnection ic = service.getCurrentInputConnection();
        if (ic != null) {
            // A selection is replaced with empty text, so all of it goes, not just the char before
            // the cursor.
            CharSequence selected = ic.getSelectedText(0);
            if (selected != null) {
                ic.commitText("", 1); // 删除选中文本
            } else {
                ic.deleteSurroundingText(1, 0); // 删除光标前一个字符
            }
        }
    }

    public void bindDeleteButton(ImageView deleteButton) {
        // 单击事件：处理普通的点击删除
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCharacter();  // 用户点击时删除文本
            }
        });

        // 长按事件：处理长按持续删除
        deleteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRepeating();  // 用户按下按钮时启动删除操作
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRepeating();  // 用户松开按钮时停止删除操作
                }
                // Consuming every touch stops the view's own click handling, so a tap deletes
                // through the first immediate run in startRepeating.
                return true;  // 返回 true 表示已处理该事件
            }
        });
    }

    public final void startRepeating() {
        repeating = true;
        // The Handler binds to the calling thread's looper, which is the main thread for touch
        // events.
        if (handler == null) handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (repeating) {
                    deleteCharacter();
                    handler.postDelayed(this, 100);  // 每隔 100 毫秒删除一个字符
                }
            }
        });
    }

    public final void stopRepeating() {
        repeating = false;
        // Clears every pending run, so no delete fires after the key is released.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
