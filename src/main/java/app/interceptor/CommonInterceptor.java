package app.interceptor;

import java.io.IOException;

import app.session.UserSession;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds what every backend request carries: the user's token (once the app has one) in the "token"
 * header. It also applies the server setting of RequestInterceptor, since the streaming client
 * uses only this interceptor.
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder().url(RequestInterceptor.toServer(request.url()));
        String token = UserSession.getInstance().token;
        if (token != null && !token.isEmpty()) {
            builder.header("token", token);
        }
        return chain.proceed(builder.build());
    }
}
