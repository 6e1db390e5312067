/*
 * Sends a message for a server-side check and reports a Boolean verdict asynchronously. The
 * server's result value is passed through as is; a missing body, a missing result or a transport
 * failure each report FALSE.
 */
package app.remote;

import com.lv.chatgpt.bean.QueryMessageCheck;
import com.lv.chatgpt.bean.QueryMessageResult;

import app.net.ApiClient;
import app.network.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks a message with the server.
 */
public class MessageChecker {

    public interface MessageCheckCallback {
        void onResult(Boolean passed);
    }

    public static void checkMessage(String message, MessageCheckCallback callback) {
        try {
            ApiClient.getInstance()
                .createService(ApiService.class)
                .checkMessage(new QueryMessageCheck(message))
                .enqueue(new Callback<QueryMessageResult>() {
                    @Override
                    public void onResponse(Call<QueryMessageResult> call, Response<QueryMessageResult> response) {
                        // body() is read twice; both the body and its result field must be
                        // non-null, otherwise the message counts as not passed.
                        if (response.body() != null && response.body().result != null) {
                            callback.onResult(response.body().result);
                        } else {
                            callback.onResult(Boolean.FALSE);
                        }
                    }

                    @Override
                    public void onFailure(Call<QueryMessageResult> call, Throwable t) {
                        callback.onResult(Boolean.FALSE);
                    }
                });
        } catch (Exception e) {
            // The caller receives FALSE through the callback first and then still gets the wrapped
            // exception, so both paths must be handled.
            callback.onResult(Boolean.FALSE);
            throw new RuntimeException(e);
        }
    }
}
