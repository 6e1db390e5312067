/*
 * Single-method callback that receives a list of ChatMessage items once they are loaded.
 */
package app.callback2;

import java.util.List;

import app.entity.ChatMessage;

public interface ItemListLoadedCallback {
    void onItemsLoaded(List<ChatMessage> items);
}
