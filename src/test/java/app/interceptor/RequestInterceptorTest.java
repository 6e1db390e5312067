package app.interceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiService;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Where RequestInterceptor sends the ApiService requests; the request is caught before it leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest {
    private final List<Request> sent = new ArrayList<>();

    private ApiService api() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                })
                .build();
        return new Retrofit.Builder().baseUrl("http://chat-api.example").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    private void sendBoth() throws Exception {
        api().getGeneratedPic(RequestBody.create(MediaType.parse("application/json"), "{}")).execute();
        api().getSwitchConfigs().execute();
    }

    @After
    public void clearSetting() {
        System.clearProperty(RequestInterceptor.SERVER_PROPERTY);
    }

    @Test
    public void theUrlNameHeaderPicksTheFeatureHostAndIsDropped() throws Exception {
        sendBoth();
        assertEquals("http://sd.example/api/stableDiffusion/getPic", sent.get(0).url().toString());
        assertNull(sent.get(0).header("urlName"));
        assertEquals("http://chat-api.example/api/cleaner/switchConfig/list", sent.get(1).url().toString());
    }

    @Test
    public void theBackendSettingSendsEveryRequestToThatServer() throws Exception {
        System.setProperty(RequestInterceptor.SERVER_PROPERTY, "http://127.0.0.1:8080");
        sendBoth();
        assertEquals("http://127.0.0.1:8080/api/stableDiffusion/getPic", sent.get(0).url().toString());
        assertEquals("http://127.0.0.1:8080/api/cleaner/switchConfig/list", sent.get(1).url().toString());
    }
}
