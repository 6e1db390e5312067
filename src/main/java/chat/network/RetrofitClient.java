/*
 * Holds one app-wide Retrofit instance for the REST base address. It uses Gson and scalar
 * converters and an RxJava2 call adapter, over an OkHttp client with 100-second timeouts and two
 * interceptors. The lazy holder builds the instance on the first getInstance call. createService
 * always reads the current static retrofit. rebuildRetrofit replaces that instance with a newly
 * built client, which only affects services created after it runs.
 */
package chat.network;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import com.google.gson.Gson;

import app.interceptor.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.interceptor.ExtraInterceptor;

public class RetrofitClient {
	/**
	 * Static, and reassigned by every constructor call and by rebuildRetrofit. The constructor is
	 * public, so any new RetrofitClient also replaces the instance that services are created from.
	 */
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
		// 100000 ms is 100 seconds for each timeout. OkHttp runs application interceptors in the
		// order they were added, so RequestInterceptor sees each request before ExtraInterceptor
		// does.
		return new OkHttpClient.Builder()
				.readTimeout(100000, TimeUnit.MILLISECONDS)
				.writeTimeout(100000, TimeUnit.MILLISECONDS)
				.connectTimeout(100000, TimeUnit.MILLISECONDS)
				.addInterceptor(new RequestInterceptor())
				.addInterceptor(new ExtraInterceptor.Builder().build())
				.build();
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

	/**
	 * Services made here stay bound to the Retrofit instance current at the time, so they keep the
	 * old client after a rebuild.
	 */
	public <T> T createService(Class<T> t) {
		return retrofit.create(t);
	}

	/**
	 * Serializes any object with a new Gson and wraps the result as a UTF-8 JSON body. For
	 * example, a map holding a=1 becomes the body text {"a":1}.
	 */
	public static RequestBody toJsonRequestBody(Object json) {
		Gson gson = new Gson();
		String content;
		content = String.valueOf(gson.toJson(json));
		return RequestBody.create(
				MediaType.parse("application/json; charset=utf-8"), content);
	}

}
