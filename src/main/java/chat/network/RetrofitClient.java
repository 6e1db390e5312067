package chat.network;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import com.google.gson.Gson;

import interceptor.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import extra.ExtraInterceptor;

public class RetrofitClient {
	public static Retrofit retrofit;

	public static class SingletonHolder {
		public static final RetrofitClient instance = new RetrofitClient();

		public static RetrofitClient getInstance() {
			return instance;
		}
	}

	public RetrofitClient() {
		retrofit = new Retrofit.Builder()
				.baseUrl("https://api.chat-service.example/")
				.client(buildClient())
				.addConverterFactory(GsonConverterFactory.create())
				.addConverterFactory(ScalarsConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();
	}

	public OkHttpClient buildClient() {
		return new OkHttpClient.Builder()
				.J(100000, TimeUnit.MILLISECONDS)
				.W(100000, TimeUnit.MILLISECONDS)
				.c(100000, TimeUnit.MILLISECONDS)
				.a(new RequestInterceptor())
				.a(new ExtraInterceptor.Builder().build())
				.b();
	}

	public void rebuildRetrofit() {
		retrofit = new Retrofit.Builder()
				.baseUrl("https://api.chat-service.example/")
				.client(buildClient())
				.addConverterFactory(GsonConverterFactory.create())
				.addConverterFactory(ScalarsConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();
	}

	public static RetrofitClient getInstance() {
		return SingletonHolder.getInstance();
	}

	public <T> T createService(Class<T> t) {
		return retrofit.create(t);
	}

	public static RequestBody toJsonRequestBody(Object json) {
		Gson gson = new Gson();
		String content;
		content = String.valueOf(gson.toJson(json));
		return RequestBody.create(
				MediaType.g("application/json; charset=utf-8"), content);
	}

}
