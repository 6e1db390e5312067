package app.remote;

import com.blankj.utilcode.util.AppUtils;
import com.lv.chatgpt.bean.VersionBean;

import app.net.ApiClient;
import app.network.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Version requests made when the app starts.
 */
public class AppStartApi {

    /**
     * Receives the result, or null when the request failed or the answer had no body.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * Sends the installed version to the server, which answers whether an update exists (a
     * Boolean).
     */
    public static void fetchUpdateFlag(ResultCallback<Object> callback) {
        VersionBean installed = new VersionBean();
        installed.setVersionCode(AppUtils.getAppVersionCode());
        installed.setVersionName(AppUtils.getAppVersionName());
        try {
            ApiClient.getInstance()
                .createService(ApiService.class)
                .postVersionControl(installed)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        callback.onResult(response.body());
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        callback.onResult(null);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(null);
        }
    }

    /**
     * Loads the latest published version.
     */
    public static void fetchLatestVersion(ResultCallback<VersionBean> callback) {
        try {
            ApiClient.getInstance()
                .createService(ApiService.class)
                .getVersion()
                .enqueue(new Callback<VersionBean>() {
                    @Override
                    public void onResponse(Call<VersionBean> call, Response<VersionBean> response) {
                        callback.onResult(response.body());
                    }

                    @Override
                    public void onFailure(Call<VersionBean> call, Throwable t) {
                        callback.onResult(null);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(null);
        }
    }
}
