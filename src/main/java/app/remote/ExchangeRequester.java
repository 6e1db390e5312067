/*
 * Posts the exchange parameters through exchangeTime and blocks until the reply arrives, returning
 * its body.
 */
package app.remote;

import com.lv.chatgpt.bean.ExchangeParameterBean;
import com.lv.chatgpt.bean.ExchangeResponseBean;

import app.net.ApiClient;
import app.network.ApiService;

/**
 * Sends an exchange request synchronously.
 */
public class ExchangeRequester {

    public static ExchangeResponseBean exchange(ExchangeParameterBean parameterBean) {
        try {
            return ApiClient.getInstance()
                .createService(ApiService.class)
                .exchangeTime(parameterBean)
                .execute()
                .body();
        } catch (Exception e) {
            e.printStackTrace();
            // Null here means an exception; callers also get null when the reply has no body, such
            // as on a non-2xx status.
            return null;
        }
    }
}
