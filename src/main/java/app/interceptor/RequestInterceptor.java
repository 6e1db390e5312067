package app.interceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Chooses the host of each request. An endpoint that carries a urlName header is sent to the host
 * of that feature (image generation, face swap), and the header is dropped before the request
 * leaves. When the system property "backend.url" is set (for example http://127.0.0.1:8080), every
 * request goes to that server instead, keeping its path and query.
 */
public class RequestInterceptor implements Interceptor {

    /**
     * The one setting that points every base URL, the streaming URLs and the translators at
     * another server.
     */
    public static final String SERVER_PROPERTY = "backend.url";

    /**
     * urlName header value -> host of the feature's server.
     */
    private static final Map<String, String> FEATURE_HOSTS = new HashMap<>();

    static {
        FEATURE_HOSTS.put("Gene", "http://sd.example/");
        FEATURE_HOSTS.put("Anime", "http://sd.example/");
        FEATURE_HOSTS.put("ImgToImg", "http://sd.example/");
        FEATURE_HOSTS.put("bgReplace", "http://sd.example/");
        FEATURE_HOSTS.put("ToImgGifStyle", "http://sd.example/");
        FEATURE_HOSTS.put("faceswap", "http://faceswap.example/");
        FEATURE_HOSTS.put("faceswapByStyleInMini", "http://faceswap.example/");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Request.Builder builder = request.newBuilder();
        String urlName = request.header("urlName");
        if (urlName != null) {
            builder.removeHeader("urlName");
            String host = FEATURE_HOSTS.get(urlName);
            // An unknown name keeps the base host.
            if (host != null) {
                url = withHostOf(url, HttpUrl.get(host));
            }
        }
        return chain.proceed(builder.url(toServer(url)).build());
    }

    /**
     * The url unchanged, or moved to the server named by the "backend.url" property.
     */
    public static HttpUrl toServer(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        return withHostOf(url, HttpUrl.get(server.trim()));
    }

    private static HttpUrl withHostOf(HttpUrl url, HttpUrl host) {
        return url.newBuilder()
                .scheme(host.scheme())
                .host(host.host())
                .port(host.port())
                .build();
    }
}
