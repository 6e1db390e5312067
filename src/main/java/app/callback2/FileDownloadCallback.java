/*
 * Receives a start notice, a ready File or a Throwable from an operation that produces a file.
 */
package app.callback2;

import java.io.File;

/**
 * 文件回调接口
 */
public interface FileDownloadCallback {
    void onFileReady(File file);
    void onError(Throwable throwable);
    void onStart();
}
