/*
 * Builds one Retrofit instance for the chat HTTP API and hands out typed service proxies from it.
 * The holder creates the single ApiClient on the first getInstance call. Its constructor stores
 * the Retrofit in a static field that createService reads, so a service can only be made after
 * some instance exists. Each request passes the three interceptors in the order they are added.
 */
package app.net;

import app.interceptor.CommonInterceptor;
import app.interceptor.RequestInterceptor;
import app.interceptor.ResponseInterceptor;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

// 用于管理retrofit的单例类
public class ApiClient {
    /**
     * Shared by every ApiClient and replaced by each constructor call, so a second new ApiClient()
     * swaps the Retrofit used by all callers.
     */
    public static Retrofit retrofit;

    // 用于创建ApiClient的内部类
    public static class InstanceHolder {

        /**
         * Created by the JVM when InstanceHolder is first touched, so construction is lazy and
         * happens once.
         */
        public static final ApiClient INSTANCE = new ApiClient();

        public static ApiClient get() {
            return INSTANCE;
        }
    }

    // 构造函数，用于创建Retrofit对象
    public ApiClient() {

        retrofit = new Retrofit.Builder()
                .baseUrl("http://chat-api.example")
                .client(createClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
    // 创建OkHttpClient对象
    public final OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(100000, TimeUnit.MILLISECONDS)
                .writeTimeout(100000, TimeUnit.MILLISECONDS)
                .connectTimeout(100000, TimeUnit.MILLISECONDS)
                .addInterceptor(new CommonInterceptor())
                .addInterceptor(new RequestInterceptor());

        builder.addInterceptor(new ResponseInterceptor());

        return builder.build();
    }


    // 获取ApiClient实例
    public static ApiClient getInstance() {
        return InstanceHolder.get();
    }

    // 用于创建指定接口的实例
    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
