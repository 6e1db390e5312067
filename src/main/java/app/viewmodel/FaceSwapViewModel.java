/*
 * Sends a style name and an image file as a multipart POST to a server-sent-events endpoint and
 * passes each streamed event to the caller's callback. It also loads photo studio styles through a
 * Retrofit service. The stream callback lives in one shared field, so a new request replaces it
 * and cancelStream silences it. The studio fetch keeps no state.
 */
package app.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import app.interceptor.RequestInterceptor;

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
import chat.network.RetrofitClient;

import app.support.LogUtil;

import app.callback2.ListDataCallback;
import app.callback2.RequestCallback;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaceSwapViewModel extends ViewModel {
    /**
     * Listener methods read this field each time an event arrives, not when the request is made.
     * Nulling or replacing it therefore drops or redirects the events of any stream that is still
     * open.
     */
    private RequestCallback<String> streamCallback = null;

    /**
     * 风格请求流式数据
     */
    public void requestFaceSwapStream(final String style, final File file, RequestCallback<String> callback) {
        // The callback is stored before the null check, so even a request that returns early for a
        // null style replaces the previous callback.
        this.streamCallback = callback;
        if (style == null) {
            return;
        }
        RequestBody styleBody = RequestBody.create(MediaType.parse("text/plain"), style);
        LogUtil.log("请求风格参数", style);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form has two parts: "style" as plain text with no file name, and "file" carrying the
        // file's own name.
        MultipartBody body = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addPart(MultipartBody.Part.createFormData("style", null, styleBody))
            .addPart(MultipartBody.Part.createFormData("file", file.getName(), fileBody))
            .build();
        Request request = new Request.Builder()
            .url("http://faceswap.example/api/faceswapTemplate/stream/swap/batch")
            .post(body)
            .build();
        // Each request builds a new client. The one-day connect and read timeouts keep a
        // long-running stream from being cut off, and RequestInterceptor sees this request.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.DAYS)
                .readTimeout(1, TimeUnit.DAYS)
                .addInterceptor(new RequestInterceptor())
                .build();
        EventSource.Factory factory = EventSources.createFactory(client);
        factory.newEventSource(request, new EventSourceListener() {
            public void onClosed(EventSource eventSource) {
                Log.e("请求状态", "关闭");
                if (streamCallback != null) {
                    streamCallback.onCancel();
                }
            }
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                Log.e("请求状态(接收事件)", data);
                if (streamCallback != null) {
                    // Data that is exactly "[Done]" is not forwarded and ends the stream through
                    // onCancel. When the source then closes, onClosed can report onCancel a second
                    // time.
                    if (!data.equals("[Done]")) {
                        streamCallback.onData(data);
                    } else {
                        streamCallback.onCancel();
                    }
                }
            }
            public void onFailure(EventSource eventSource, Throwable t, okhttp3.Response response) {
                // A failure first runs onClosed, so the caller gets onCancel before onFailure.
                onClosed(eventSource);
                if (streamCallback != null) {
                    streamCallback.onFailure(t);
                }
                Log.e("请求状态", "出错" + t);
            }
            public void onOpen(EventSource eventSource, okhttp3.Response response) {
                Log.e("请求状态", "开始");
                if (streamCallback != null) {
                    // onFinish fires as soon as the connection opens, before any event data
                    // arrives.
                    streamCallback.onFinish();
                }
            }
        });
    }

    /**
     * 请求工作室数据
     */
    public void fetchPhotoStudios(ListDataCallback<ListBaseBean<PhotoStudioBean>> callback) {
        ApiService api = RetrofitClient.getInstance().createService(ApiService.class);
        // The call always uses the fixed arguments 1 and 100.
        Call<ListBaseBean<PhotoStudioBean>> photoStudios = api.getPhotoStudioStyles(1L, 100L);
        photoStudios.enqueue(new Callback<ListBaseBean<PhotoStudioBean>>() {
            public void onResponse(Call<ListBaseBean<PhotoStudioBean>> call, Response<ListBaseBean<PhotoStudioBean>> response) {
                // Retrofit gives a null body for non-2xx responses, so those reach onFailed with
                // the HTTP code. Every result passes false as the first argument.
                if (response.body() != null) {
                    callback.onSuccess(false, response.body());
                } else {
                    callback.onFailed(false, new Exception("请求失败: " + response.code()));
                }
            }

            public void onFailure(Call<ListBaseBean<PhotoStudioBean>> call, Throwable t) {
                callback.onFailed(false, t);
            }
        });
    }

    /**
     * 清除流式数据回调
     */
    public void cancelStream() {
        // This only drops the reference. The EventSource is not cancelled, so the connection keeps
        // running and its events are discarded.
        if (streamCallback != null) {
            streamCallback = null;
        }
    }
}
