/*
 * Passes a brief-prompt load straight through: loadBriefPromptist starts BriefPromptFetcher,
 * forwards its list to onSuccess and its error to onError, and keeps no state and caches nothing
 * itself.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import com.lv.chatgpt.bean.BriefPromptistBean;

import app.remote.BriefPromptFetcher;

import java.util.List;

public class BriefPromptistViewModel extends ViewModel{

    public void loadBriefPromptist(BriefPromptistCallback briefPromptistCallback) {
        BriefPromptFetcher.fetchBriefPrompts(new BriefPromptFetcher.BriefPromptCallback(){
            @Override
            public void onBriefPrompts(List<BriefPromptistBean> list) {
                briefPromptistCallback.onSuccess(list);
            }

            @Override
            public void onError(Throwable e) {
                briefPromptistCallback.onError(e);
            }
        });
    }


    public interface BriefPromptistCallback {
        void onSuccess(List<BriefPromptistBean> briefPromptistList);

        void onError(Throwable t);
    }
}
