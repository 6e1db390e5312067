package app.net;

import app.interceptor.CommonInterceptor;
import app.interceptor.RequestInterceptor;
import app.interceptor.ResponseInterceptor;

import cb.a0_2;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

// 用于管理retrofit的单例类
public class ApiClient {
    public static Retrofit retrofit;

    // 用于创建ApiClient的内部类
    public static class InstanceHolder {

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
    public final a0_2 createClient() {
        a0_2.a_2 builder = new a0_2.a_2()
                .J(100000, TimeUnit.MILLISECONDS)
                .W(100000, TimeUnit.MILLISECONDS)
                .c(100000, TimeUnit.MILLISECONDS)
                .a(new CommonInterceptor())
                .a(new RequestInterceptor());

        builder.a(new ResponseInterceptor());

        return builder.b();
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
