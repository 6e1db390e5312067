/*
 * Requests the brief prompt list for the language prefix held by CacheManager and hands the
 * outcome to a BriefPromptCallback without blocking. A non-null body goes to onBriefPrompts. A
 * null body, a transport failure, or an exception raised while building or queuing the call goes
 * to onError.
 */
package app.remote;

import com.lv.chatgpt.bean.BriefPromptistBean;

import java.util.List;

import app.net.ApiClient;
import app.data.CacheManager;
import app.network.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the brief prompt list.
 */
public class BriefPromptFetcher {

    public interface BriefPromptCallback {
        void onBriefPrompts(List<BriefPromptistBean> prompts);

        void onError(Throwable throwable);
    }

    public static void fetchBriefPrompts(BriefPromptCallback callback) {
        // The try only guards building and queuing the request; network errors arrive later
        // through onFailure instead.
        try {
            ApiClient.getInstance()
                .createService(ApiService.class)
                .getBriefPrompts(CacheManager.getInstance().getLanguagePrefix())
                .enqueue(new Callback<List<BriefPromptistBean>>() {
                    @Override
                    public void onResponse(Call<List<BriefPromptistBean>> call, Response<List<BriefPromptistBean>> response) {
                        // A null body is reported through onError.
                        if (response.body() != null) {
                            callback.onBriefPrompts(response.body());
                        } else {
                            // Retrofit leaves the body null for non-2xx statuses, so a 404 reply,
                            // for example, arrives here as "Empty response, HTTP 404".
                            callback.onError(new IllegalStateException("Empty response, HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<BriefPromptistBean>> call, Throwable t) {
                        callback.onError(t);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            // This path runs synchronously, before fetchBriefPrompts returns.
            callback.onError(e);
        }
    }
}
