package app.interceptor;

import java.io.IOException;

import app.gen.UserSession;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the legacy login's token to each request of the legacy client. The token is taken from the
 * session when the interceptor is built, which is why the login rebuilds the client after storing
 * it.
 */
public class ExtraInterceptor implements Interceptor {

    public final String token;

    public ExtraInterceptor(Builder builder) {
        this.token = builder.token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (token == null || token.isEmpty()) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("token", token).build());
    }

    public static class Builder {
        public String token = UserSession.getInstance().prompt;

        public ExtraInterceptor build() {
            return new ExtraInterceptor(this);
        }
    }
}
