package app.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import app.network.RequestInterceptor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import com.lv.chatgpt.bean.ListBaseBean;
import com.lv.chatgpt.bean.PhotoStudioBean;

import app.network.ApiService;
import app.network.RetrofitClient;

import app.support.LogUtil;

import app.callback.ListDataCallback;
import app.callback.StreamDataCallback;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaceSwapViewModel extends ViewModel {
    private StreamDataCallback<String> streamCallback = null;

    /**
     * 风格请求流式数据
     */
    public void requestFaceSwapStream(final String style, final File file, StreamDataCallback<String> callback) {
        this.streamCallback = callback;
        if (style == null) {
            return;
        }
        RequestBody styleBody = RequestBody.create(MediaType.g("text/plain"), style);
        LogUtil.log("请求风格参数", style);
        RequestBody fileBody = RequestBody.create(MediaType.g("multipart/form-data"), file);
        MultipartBody body = new MultipartBody.Builder()
            .setType(MultipartBody.k)
            .addPart(MultipartBody.Part.createFormData("style", null, styleBody))
            .addPart(MultipartBody.Part.createFormData("file", file.getName(), fileBody))
            .build();
        Request request = new Request.Builder()
            .q("http://faceswap.example/api/faceswapTemplate/stream/swap/batch")
            .h(body)
            .b();
        OkHttpClient client = new OkHttpClient.Builder()
                .c(1, TimeUnit.DAYS)
                .J(1, TimeUnit.DAYS)
                .a(new RequestInterceptor())
                .b();
        EventSource.Factory factory = EventSources.createFactory(client);
        factory.newEventSource(request, new EventSourceListener() {
            public void onClosed(EventSource eventSource) {
                Log.e("请求状态", "关闭");
                if (streamCallback != null) {
                    streamCallback.onComplete();
                }
            }
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                Log.e("请求状态(接收事件)", data);
                if (streamCallback != null) {
                    if (!data.equals("[Done]")) {
                        streamCallback.onData(data);
                    } else {
                        streamCallback.onComplete();
                    }
                }
            }
            public void onFailure(EventSource eventSource, Throwable t, okhttp3.Response response) {
                onClosed(eventSource);
                if (streamCallback != null) {
                    streamCallback.onFailure(t);
                }
                Log.e("请求状态", "出错" + t);
            }
            public void onOpen(EventSource eventSource, okhttp3.Response response) {
                Log.e("请求状态", "开始");
                if (streamCallback != null) {
                    streamCallback.onStart();
                }
            }
        });
    }

    /**
     * 请求工作室数据
     */
    public void fetchPhotoStudios(ListDataCallback<ListBaseBean<PhotoStudioBean>> callback) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        Call<ListBaseBean<PhotoStudioBean>> photoStudios = api.getPhotoStudioStyles(1L, 100L);
        photoStudios.enqueue(new Callback<ListBaseBean<PhotoStudioBean>>() {
            public void onResponse(Call<ListBaseBean<PhotoStudioBean>> call, Response<ListBaseBean<PhotoStudioBean>> response) {
                if (response.body() != null) {
                    callback.onSuccess(false, response.body());
                }
            }

            public void onFailure(Call<ListBaseBean<PhotoStudioBean>> call, Throwable t) {
                callback.onError(false, t);
            }
        });
    }

    /**
     * 清除流式数据回调
     */
    public void cancelStream() {
        if (streamCallback != null) {
            streamCallback = null;
        }
    }
}
