/*
 * Sets up Retrofit the same way as the plain client, in its own static field, but the OkHttp
 * client also carries a RetryInterceptor built with 3. The holder creates the instance on the
 * first getInstance call. createService needs that construction to have filled the static
 * Retrofit.
 */
package app.net;

import app.interceptor.CommonInterceptor;
import app.interceptor.RequestInterceptor;
import app.interceptor.ResponseInterceptor;
import app.interceptor.RetryInterceptor;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClientWithRetry {
    /**
     * Written by every constructor call and separate from ApiClient's field, so the two clients
     * never share a Retrofit.
     */
    public static Retrofit retrofit;

    public static class InstanceHolder {

            public static final ApiClientWithRetry INSTANCE = new ApiClientWithRetry();

            public static ApiClientWithRetry get() {
                return INSTANCE;
            }
    }


    public ApiClientWithRetry() {

        retrofit = new Retrofit.Builder()
                .baseUrl("http://chat-api.example") // API基础URL
                .client(createClient())
                .addConverterFactory(GsonConverterFactory.create()) // JSON自动转换为Java对象
                .addConverterFactory(ScalarsConverterFactory.create()) // 字符串自动转换
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) // RxJava支持
                .build();
    }


    public final OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(100000, TimeUnit.MILLISECONDS)
                .writeTimeout(100000, TimeUnit.MILLISECONDS)
                .connectTimeout(100000, TimeUnit.MILLISECONDS)
                .addInterceptor(new CommonInterceptor())
                .addInterceptor(new RequestInterceptor());

        builder.addInterceptor(new ResponseInterceptor());
        // Added last, so it is the innermost application interceptor: anything it repeats down the
        // chain happens after the Common, Request and Response interceptors have already run once.
        builder.addInterceptor(new RetryInterceptor(3));

        return builder.build();
    }



    // 获取ApiClient实例
    public static ApiClientWithRetry getInstance() {
        return InstanceHolder.get();
    }

    // 用于创建指定接口的实例
    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
