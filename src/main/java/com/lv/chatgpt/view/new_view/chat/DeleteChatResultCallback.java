/*
 * Last step of the chat delete chain: it receives the count that deleteMessages reports and only
 * logs it.
 */
package com.lv.chatgpt.view.new_view.chat;

import app.support.LogUtil;

import app.vm.SceneViewModel;

public class DeleteChatResultCallback implements SceneViewModel.MessageCountCallback
{
    public final DeleteChatListCallback listCallback;

    public DeleteChatResultCallback(final DeleteChatListCallback listCallback)
    {
        this.listCallback = listCallback;
    }

    @Override
    public void onResult(final Integer count)
    {
        LogUtil.log("删除对话详情内容成功", String.valueOf(count));
    }
}
