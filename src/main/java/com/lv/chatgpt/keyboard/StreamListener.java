/*
 * Takes the stored ChatEntity found after a stream closes, writes the streamed text into its reply
 * and saves it, then reloads at most 5 records into the keyboard's record list. A null record ends
 * this chain.
 */
package com.lv.chatgpt.keyboard;

import java.util.List;

import app.keyboard.model.ChatEntity;
import app.vm.ChatViewModel;

//保存回复内容后刷新记录列表
public class StreamListener implements ChatViewModel.RecordCallback {
    public final SoftKeyboard keyboard;
    /**
     * The same buffer that handleStreamEvent filled, so the whole reply is saved.
     */
    public final StringBuffer buffer;

    public StreamListener(SoftKeyboard keyboard, StringBuffer buffer) {
        this.keyboard = keyboard;
        this.buffer = buffer;
    }

    @Override
    public void onRecordReady(ChatEntity record) {
        if (null == record) return;
        record.setReply(buffer.toString());
        keyboard.chatViewModel.saveChat(record, b -> requestList(b));
    }

    private void requestList(Boolean saved) {
        keyboard.chatViewModel.fetchRecordsLimit(
                5, items -> applyList(items));
    }

    private void applyList(List items) {
        keyboard.pithyAdapter.setList(items);
    }
}
