/*
 * Fires an asynchronous increaseScene call for the given id and ignores its outcome. Responses of
 * any status and failures are dropped, and exceptions raised while building or queuing the call
 * are only printed.
 */
package app.remote;

import org.litepal.LitePalApplication;

import app.net.ApiClient;
import app.network.ApiService;
import app.support.DeviceInfo;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Counts a use of the scene with this id on the server (its scene/increase endpoint).
 */
public class RecordDeleter {

    /**
     * No result is reported, so callers cannot tell whether the server counted the use.
     */
    public static void deleteRecord(Long id) {
        try {
            DeviceInfo.getDeviceBean(LitePalApplication.getContext());
            ApiClient.getInstance()
                .createService(ApiService.class)
                .increaseScene(id)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // no-op
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // no-op
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
