/*
 * Posts the given DeviceBean through addNewUser and blocks until the reply arrives, returning the
 * TokenBean body.
 */
package app.remote;

import com.lv.chatgpt.bean.DeviceBean;
import com.lv.chatgpt.bean.TokenBean;

import app.net.ApiClient;
import app.network.ApiService;
import retrofit2.Response;

/**
 * Synchronously requests a token for the device.
 */
public class TokenRequester {

    public static TokenBean fetchToken(DeviceBean deviceBean) {
        try {
            Response<TokenBean> response = ApiClient.getInstance()
                .createService(ApiService.class)
                .addNewUser(deviceBean)
                .execute();
            return response.body();
        } catch (Exception e) {
            e.printStackTrace();
            // Null covers both a thrown exception and a reply with no body, so callers cannot tell
            // them apart.
            return null;
        }
    }
}
