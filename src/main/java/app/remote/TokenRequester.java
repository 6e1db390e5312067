package app.remote;

import com.lv.chatgpt.bean.DeviceBean;
import com.lv.chatgpt.bean.TokenBean;

import app.client.ApiClient;
import app.network.ApiService;
import retrofit2.Response;

/**
 * Synchronously requests a token for the device.
 */
public class TokenRequester {

    /**
     * Blocking; uses the primary client, unlike the asynchronous fetcher.
     */
    public static TokenBean fetchToken(DeviceBean deviceBean) {
        try {
            Response<TokenBean> response = ApiClient.getInstance()
                .create(ApiService.class)
                .getToken(deviceBean)
                .execute();
            // Null when the response has no body, as on error status codes.
            return response.body();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
