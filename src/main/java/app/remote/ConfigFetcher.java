/*
 * Fetches the switch configuration synchronously and returns the raw response body. On any
 * exception it returns null, and a string stored under CONFIG_DATA in SPUtils, if present, is
 * parsed by ConfigUtil instead.
 */
package app.remote;

import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.util.ConfigUtil;

import app.net.ApiClient;
import app.network.ApiService;
import retrofit2.Response;

/**
 * Retrieves the configuration; on failure, applies the stored copy.
 */
public class ConfigFetcher {

    public static Object fetchConfig() {
        try {
            Response<?> response = ApiClient.getInstance()
                .createService(ApiService.class)
                .getSwitchConfigs()
                .execute();
            // A non-2xx reply yields a null body here without the stored copy being parsed.
            return response.body();
        } catch (Exception e) {
            e.printStackTrace();
            String cached = SPUtils.getInstance().getString("CONFIG_DATA", null);
            if (cached != null) {
                ConfigUtil.getInstance().parseConfig(cached);
            }
            return null;
        }
    }
}
