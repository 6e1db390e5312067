/*
 * Builds a DeviceBean for the application context and posts it through addNewUser to obtain a
 * TokenBean without blocking. Unlike TokenRequester, this sends the request through
 * ApiClientWithRetry rather than ApiClient. A non-null body goes to onToken. A null body, a
 * transport failure, or an exception while gathering device data or queuing the call goes to
 * onError.
 */
package app.remote;

import com.lv.chatgpt.bean.DeviceBean;
import com.lv.chatgpt.bean.TokenBean;

import app.net.ApiClientWithRetry;
import app.network.ApiService;
import app.support.DeviceInfo;
import org.litepal.LitePalApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests a token for the current device.
 */
public class TokenFetcher {

    /**
     * Only one of the two methods is called per request; a null body goes to onError.
     */
    public interface TokenCallback {
        void onToken(TokenBean tokenBean);

        void onError(Throwable throwable);
    }

    public static void fetchDeviceToken(TokenCallback callback) {
        try {
            // Gathering device data sits inside the try, so a failure here is reported through
            // onError as well.
            DeviceBean deviceBean = DeviceInfo.getDeviceBean(LitePalApplication.getContext());
            ApiClientWithRetry.getInstance()
                .createService(ApiService.class)
                .addNewUser(deviceBean)
                .enqueue(new Callback<TokenBean>() {
                    @Override
                    public void onResponse(Call<TokenBean> call, Response<TokenBean> response) {
                        // A null body is reported through onError.
                        if (response.body() != null) {
                            callback.onToken(response.body());
                        } else {
                            // A 401 reply, for example, arrives as "Empty response, HTTP 401".
                            callback.onError(new IllegalStateException("Empty response, HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenBean> call, Throwable t) {
                        callback.onError(t);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
