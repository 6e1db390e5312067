/*
 * Streams a chat answer as server-sent events. sendContinuousChat turns the question list into
 * JSON, posts it, and turns each event-source callback into a ContinuousChatRequestBean whose
 * first argument is a status tag. The caller's callback receives these beans. The callback is also
 * stored in the static listener, which getListener returns, and every call overwrites it. The
 * request passes through RequestInterceptor.
 */
package chat.network;

import app.interceptor.RequestInterceptor;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import com.google.gson.Gson;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.AskBean;
import com.lv.chatgpt.bean.ContinuousChatRequestBean;

import app.support.LogUtil;
import app.support.TextWidthUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatClient {
	/**
	 * Holds the callback from the most recent sendContinuousChat call, and is null until the first
	 * call.
	 */
	public static ChatCallback listener;

	public interface ChatCallback {
		void onChatEvent(ContinuousChatRequestBean bean);
	}

	public static ChatCallback getListener() {
		return listener;
	}

	/**
	 * Returns right away, and events arrive later on OkHttp's threads. The callbacks use the
	 * captured chatCallback argument, not the static field, so a later call that replaces listener
	 * does not redirect events from a stream already running.
	 */
	public static void sendContinuousChat(List<String> list, ChatCallback chatCallback) {
		LogUtil.logUserAction("提问参数内容为", String.valueOf(list));
		LogUtil.logUserAction("ssl_" + "请求参数", String.valueOf(new Gson().toJson(new AskBean.AskObj(list))));
		listener = chatCallback;
		LogUtil.logUserAction("接口参数为1", String.valueOf(chatCallback));
		LogUtil.logUserAction("接口参数为2", String.valueOf(listener));
		Request request = new Request.Builder()
				.url("http://stream.chat-service.example/api/ai123/stream/askWithDone")
				.post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new AskBean.AskObj(list))))
				.build();
		// A new client is built for each call with one-day connect and read timeouts, so a stream
		// can stay silent for up to a day before a read timeout ends it.
		OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.DAYS)
				.readTimeout(1, TimeUnit.DAYS)
				.addInterceptor(new RequestInterceptor());
		EventSources.createFactory(builder.build()).newEventSource(request, new EventSourceListener() {

			@Override
			public void onClosed(EventSource eventSource) {
				if (chatCallback != null) {
					chatCallback.onChatEvent(new ContinuousChatRequestBean("_PARAMS_ON_CLOSED", ""));
				}
				LogUtil.logUserAction("ssl_", "连接关闭");
			}

			@Override
			public void onEvent(EventSource eventSource, String id, String type, String data) {
				if (chatCallback != null) {
					// The literal data "[DONE]" is forwarded with "[DONE]" as the tag and empty
					// content, so receivers must check the tag to detect the end. Any other data
					// passes through TextWidthUtil.cleanText and is sent with the sending tag.
					if (!data.equals("[DONE]")) {
						chatCallback.onChatEvent(new ContinuousChatRequestBean("_PARAMS_EVENT_SENDING", TextWidthUtil.cleanText(data)));
					} else {
						chatCallback.onChatEvent(new ContinuousChatRequestBean("[DONE]", ""));
					}
				}
				LogUtil.logUserAction("ssl_" + "返回数据:", data);
			}

			@Override
			public void onFailure(EventSource eventSource, Throwable t, Response response) {
				// Calling onClosed first means the callback receives _PARAMS_ON_CLOSED before
				// _PARAMS_ON_FAILURE for the same stream.
				onClosed(eventSource);
				if (chatCallback != null) {
					String error;
					// An IOException with a message maps to the localized cannot-connect string.
					// Any other throwable with a message passes that message. A null throwable or
					// a null message gives an empty string.
					if (t != null && t.getMessage() != null) {
						if (t instanceof IOException) {
							//connect fail to the server
							error = MyApplication.getInstance().getString(R.string.cannot_connect_to_the_server);
							chatCallback.onChatEvent(new ContinuousChatRequestBean("_PARAMS_ON_FAILURE", error));
						} else {
							chatCallback.onChatEvent(new ContinuousChatRequestBean("_PARAMS_ON_FAILURE", t.getMessage()));
						}
					} else {
						chatCallback.onChatEvent(new ContinuousChatRequestBean("_PARAMS_ON_FAILURE", ""));
					}
				}
				LogUtil.logUserAction("ssl_", "使用事件源时出现异常" + t);
			}

			@Override
			public void onOpen(EventSource eventSource, Response response) {
				if (chatCallback != null) {
					chatCallback.onChatEvent(new ContinuousChatRequestBean("_PARAMS_ON_OPEN", ""));
				}
				LogUtil.logUserAction("ssl_", "建立连接");
			}
		});
	}
}
