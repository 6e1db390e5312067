package app.interceptor;

import java.io.IOException;

import app.support.LogUtil;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each answer of the backend: the URL, the status, the time taken and the start of the body.
 * The body is peeked, so the caller still reads it whole.
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long took = System.currentTimeMillis() - start;
        LogUtil.logUserAction("ssl_" + "返回数据:", request.method() + " " + request.url() + " -> " + response.code()
                + " (" + took + "ms) " + response.peekBody(2048).string());
        return response;
    }
}
