/*
 * Asynchronously requests the scenes matching a list of ids, localised by CacheManager's language
 * prefix, and reports them through a SceneListCallback. A non-null body goes to onScenes. A null
 * body, a transport failure, or an exception while creating or queuing the call goes to onError.
 */
package app.remote;

import com.lv.chatgpt.bean.SceneListBean;

import java.util.List;

import app.net.ApiClient;
import app.data.CacheManager;
import app.network.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches scenes for the given ids.
 */
public class SceneListFetcher {

    /**
     * A null body, as with an HTTP error status, is reported through onError.
     */
    public interface SceneListCallback {
        void onScenes(List<SceneListBean> scenes);

        void onError(Throwable throwable);
    }

    /**
     * An empty ids list is still sent; no check is made before the call.
     */
    public static void fetchScenes(List<Long> ids, SceneListCallback callback) {
        try {
            ApiClient.getInstance()
                .createService(ApiService.class)
                .getSceneList(CacheManager.getInstance().getLanguagePrefix(), ids)
                .enqueue(new Callback<List<SceneListBean>>() {
                    @Override
                    public void onResponse(Call<List<SceneListBean>> call, Response<List<SceneListBean>> response) {
                        // A null body is reported through onError.
                        if (response.body() != null) {
                            callback.onScenes(response.body());
                        } else {
                            // A successful status with no body and any non-2xx status both end
                            // here, for example "Empty response, HTTP 404".
                            callback.onError(new IllegalStateException("Empty response, HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<SceneListBean>> call, Throwable t) {
                        callback.onError(t);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            // Printed first, then reported synchronously before fetchScenes returns.
            callback.onError(e);
        }
    }
}
