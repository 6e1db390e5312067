/*
 * Single-method callback that receives the chosen list of chat detail entities.
 */
package app.callback2;

import java.util.List;

import app.entity.ChatDetailsEntity;

public interface FileListSelectedCallback {
    void onFilesSelected(List<ChatDetailsEntity> files);
}
