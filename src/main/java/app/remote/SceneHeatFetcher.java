/*
 * Asynchronously loads the scene heat list for CacheManager's current language prefix. Results go
 * to a SceneHeatCallback: a non-null body goes to onSceneHeat. A null body, a transport failure,
 * or an exception during request setup goes to onError.
 */
package app.remote;

import com.lv.chatgpt.bean.SceneHeatListBean;

import java.util.List;

import app.net.ApiClient;
import app.data.CacheManager;
import app.network.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the scene heat list.
 */
public class SceneHeatFetcher {

    /**
     * A null body, as with an HTTP error status, is reported through onError.
     */
    public interface SceneHeatCallback {
        void onSceneHeat(List<SceneHeatListBean> sceneHeatList);

        void onError(Throwable throwable);
    }

    /**
     * Returns before the request completes, unless setup throws, in which case onError runs
     * synchronously on the calling thread.
     */
    public static void fetchSceneHeat(SceneHeatCallback callback) {
        try {
            ApiClient.getInstance()
                .createService(ApiService.class)
                .getSceneHeat(CacheManager.getInstance().getLanguagePrefix())
                .enqueue(new Callback<List<SceneHeatListBean>>() {
                    @Override
                    public void onResponse(Call<List<SceneHeatListBean>> call, Response<List<SceneHeatListBean>> response) {
                        // A null body is reported through onError.
                        if (response.body() != null) {
                            callback.onSceneHeat(response.body());
                        } else {
                            // The message embeds the status, so a 500 reply yields "Empty
                            // response, HTTP 500".
                            callback.onError(new IllegalStateException("Empty response, HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<SceneHeatListBean>> call, Throwable t) {
                        callback.onError(t);
                    }
                });
        } catch (Exception e) {
            // Here onError runs before the stack trace is printed, so a callback that throws skips
            // the printing.
            callback.onError(e);
            e.printStackTrace();
        }
    }
}
