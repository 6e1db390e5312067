/*
 * Single-method callback that hands over a list of chat detail entities after a change.
 */
package app.callback2;

import java.util.List;

import app.entity.ChatDetailsEntity;

public interface FileListChangedCallback {
    void onFilesChanged(List<ChatDetailsEntity> files);
}
