/*
 * Single-method callback that receives a loaded list of chat detail entities.
 */
package app.callback2;

import java.util.List;

import app.entity.ChatDetailsEntity;

public interface FileListLoadedCallback {
    void onFilesLoaded(List<ChatDetailsEntity> files);
}
