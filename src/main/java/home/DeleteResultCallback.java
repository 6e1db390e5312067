package home;

import app.support.LogUtil;

import app.vm.SceneViewModel;

/**
 * Last step of the delete chain. It only logs the count returned by deleteMessages.
 */
public class DeleteResultCallback implements SceneViewModel.MessageCountCallback {

    public final ClearHistoryCallback clearHistoryCallback;

    public DeleteResultCallback(ClearHistoryCallback clearHistoryCallback) {
        this.clearHistoryCallback = clearHistoryCallback;
    }

    @Override
    public void onResult(Integer message) {
        LogUtil.log("删除对话详情内容成功", String.valueOf(message));
    }
}
