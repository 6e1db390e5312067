/*
 * Sends a list of questions to the chat endpoint as a JSON POST and relays the server-sent event
 * stream to a callback as tagged ContinuousChatRequestBean messages. There are two paths:
 * streamAsk takes QuestionChatBean lists with a ChatCallback, and startStream takes plain strings
 * with a MessageCallback, optionally gated by MessageChecker through askWithCheck or checkFirst.
 * Each stream reads its listener from a field when a callback fires, so the listener set by the
 * latest call, or its clearing, decides who receives events. A normal stream reports
 * _PARAMS_ON_OPEN, then _PARAMS_EVENT_SENDING per chunk, then [DONE], then _PARAMS_ON_CLOSED.
 */
package app.net;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.bean.AskBean;
import com.lv.chatgpt.bean.ContinuousChatRequestBean;
import com.lv.chatgpt.bean.QuestionChatBean;

import app.interceptor.CommonInterceptor;

import app.remote.MessageChecker;

import app.support.TextWidthUtil;
import app.support.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatStreamer {
    /**
     * Read by every open startStream stream when an event arrives, not captured per call;
     * replacing or clearing it redirects or silences all of them.
     */
    public MessageCallback messageListener;
    public ChatCallback chatListener;

    // 流式对话使用监听回调
    public interface MessageCallback {
        void onMessage(ContinuousChatRequestBean chatMsg);
    }
    // 流式对话使用监听回调
    public interface ChatCallback {
        void onMessage(ContinuousChatRequestBean chatMsg);
    }

    /**
     * A null list is ignored silently and the listener is never called.
     */
    public void askIfNotNull(List<String> questionList, MessageCallback listener) {
        if (questionList != null) {
            askWithCheck(questionList, listener);
        }
    }

    /**
     * Skips the MessageChecker gate regardless of list size.
     */
    public void askDirectly(List<String> questionList, MessageCallback listener) {
        startStream(questionList, listener);
    }

    /**
     * Only sizes 2 and 3 do anything: size 2 with a non-empty second entry waits for
     * MessageChecker, and size 3 streams at once. Any other size, or an empty second entry,
     * returns without calling the listener, so a caller waiting for [DONE] gets nothing.
     */
    public final void askWithCheck(List<String> questionList, MessageCallback listener) {
        if (questionList.size() == 2) {
            if (!questionList.get(1).isEmpty()) {
                // The check completes through a callback, so the stream starts later from
                // sendIfConnected, or not at all.
                MessageChecker.checkMessage(questionList.get(1), isExist -> sendIfConnected(questionList, listener, isExist));
            }
        }
        if (questionList.size() == 3) {
            startStream(questionList, listener);
        }
    }

    public void streamAsk(List<QuestionChatBean> questionList, ChatCallback listener) {
        chatListener =  listener;
        // The second AskObj argument is null here, unlike the one-argument form used by
        // startStream.
        String paramsBody = new Gson().toJson(new AskBean.AskObj(questionList, null));
        LogUtil.logUserAction("ssl_" + "请求参数", String.valueOf(paramsBody));
        // 创建一个 Request 对象
        Request request = new Request.Builder()
                .url("http://chat-api.example/api/ai123/stream/askWithDone")
                .post(RequestBody.create(MediaType.parse("application/json"), paramsBody))
                .build();

        // A fresh client is built for each stream; the one-day timeouts keep a long-lived event
        // stream from being cut while it waits for chunks.
        okhttp3.sse.EventSources.createFactory(
                new OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.DAYS)
                        .readTimeout(1, TimeUnit.DAYS)
                        .addInterceptor(new CommonInterceptor())
                        .build()
        ).newEventSource(request, new okhttp3.sse.EventSourceListener() {
            // 连接关闭
            @Override
            public void onClosed(okhttp3.sse.EventSource eventSource) {
                if (chatListener != null) {
                    chatListener.onMessage(new ContinuousChatRequestBean("_PARAMS_ON_CLOSED", ""));
                }
                LogUtil.logUserAction("ssl_" + "返回数据:", "*连接关闭");
            }

            // 收到事件数据
            @Override
            public void onEvent(okhttp3.sse.EventSource eventSource, String id, @androidx.annotation.Nullable String type, String data) {
                if (chatListener != null) {
                    // [DONE] is the server's end marker and is forwarded with an empty payload;
                    // every other chunk is passed through TextWidthUtil.cleanText first.
                    if (!data.equals("[DONE]")) {
                        chatListener.onMessage(new ContinuousChatRequestBean("_PARAMS_EVENT_SENDING", TextWidthUtil.cleanText(data)));
                    } else {
                        chatListener.onMessage(new ContinuousChatRequestBean("[DONE]", ""));
                        LogUtil.logUserAction("ssl_" + "返回数据:", "*事件发送——DONE");
                    }
                }
                LogUtil.logUserAction("ssl_" + "返回数据:", "*事件发送——onEvent");
            }

            // 出现异常时先按关闭处理，再回调失败信息
            @Override
            public void onFailure(okhttp3.sse.EventSource eventSource, @androidx.annotation.Nullable Throwable t, Response response) {
                // Running onClosed first means the listener always sees _PARAMS_ON_CLOSED before
                // _PARAMS_ON_FAILURE.
                onClosed(eventSource);
                if (chatListener != null) {
                    // A null throwable or null message gives an empty string, even for an
                    // IOException. An IOException with text, such as a timeout, gives the string
                    // resource. Any other throwable gives its own message, so
                    // IllegalStateException("x") yields "x".
                    if (t != null && t.getMessage() != null) {
                        if (t instanceof IOException) {
                            chatListener.onMessage(new ContinuousChatRequestBean("_PARAMS_ON_FAILURE", MyApplication.getInstance().getString(2131952521)));
                        } else {
                            chatListener.onMessage(new ContinuousChatRequestBean("_PARAMS_ON_FAILURE", t.getMessage()));
                        }
                    } else {
                        chatListener.onMessage(new ContinuousChatRequestBean("_PARAMS_ON_FAILURE", ""));
                    }
                }
                LogUtil.logUserAction("ssl_" + "返回数据:", "*使用事件源时出现异常" + t);

            }

            // 建立连接
            @Override
            public void onOpen(okhttp3.sse.EventSource eventSource, Response response) {
                if (chatListener != null) {
                    chatListener.onMessage(new ContinuousChatRequestBean("_PARAMS_ON_OPEN", ""));
                }
                LogUtil.logUserAction("ssl_" + "返回数据:", "*建立连接");
            }
        });
    }

    /**
     * Stores the listener after logging and before opening the stream, so events from this stream,
     * and from any earlier one still open, go to it.
     */
    public final void startStream(List<String> questionList, MessageCallback listener) {
        String paramsBody = new Gson().toJson(new AskBean.AskObj(questionList));
        LogUtil.logUserAction("ssl_" + "请求参数", String.valueOf(paramsBody));
        messageListener = listener;
        // 创建一个 Request 对象
        Request request = new Request.Builder()
                .url("http://chat-api.example/api/ai123/stream/askWithDone")
                .post(RequestBody.create(MediaType.parse("application/json"), paramsBody))
                .build();

        okhttp3.sse.EventSources.createFactory(
                new OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.DAYS)
                        .readTimeout(1, TimeUnit.DAYS)
                        .addInterceptor(new CommonInterceptor())
                        .build()
        ).newEventSource(request, new okhttp3.sse.EventSourceListener() {
                // 连接关闭
                @Override
                public void onClosed(okhttp3.sse.EventSource eventSource) {
                    if (messageListener != null) {
                        messageListener.onMessage(new ContinuousChatRequestBean("_PARAMS_ON_CLOSED", ""));
                    }
                    LogUtil.logUserAction("ssl_", "连接关闭");
                }

                // 收到事件数据
                @Override
                public void onEvent(okhttp3.sse.EventSource eventSource, String id, String type, String data) {
                    if (messageListener != null) {
                        if (!data.equals("[DONE]")) {
                            messageListener.onMessage(new ContinuousChatRequestBean("_PARAMS_EVENT_SENDING", TextWidthUtil.cleanText(data)));
                        } else {
                            messageListener.onMessage(new ContinuousChatRequestBean("[DONE]", ""));
                        }
                    }
                    // Unlike streamAsk, this logs the raw data of every event, including [DONE].
                    LogUtil.logUserAction("ssl_" + "返回数据:", data);
                }

                // 出现异常时先按关闭处理，再回调失败信息
                @Override
                public void onFailure(okhttp3.sse.EventSource eventSource, @androidx.annotation.Nullable Throwable t, Response response) {
                    // Follows the same order and message rules as streamAsk: closed first, then
                    // failure.
                    onClosed(eventSource);
                    if (messageListener != null) {
                        if (t != null && t.getMessage() != null) {
                            if (t instanceof IOException) {
                                messageListener.onMessage(new ContinuousChatRequestBean("_PARAMS_ON_FAILURE", MyApplication.getInstance().getString(2131952521)));
                            } else {
                                messageListener.onMessage(new ContinuousChatRequestBean("_PARAMS_ON_FAILURE", t.getMessage()));
                            }
                        } else {
                            messageListener.onMessage(new ContinuousChatRequestBean("_PARAMS_ON_FAILURE", ""));
                        }
                    }
                    LogUtil.logUserAction("ssl_", "使用事件源时出现异常" + t);
                }

                // 建立连接
                @Override
                public void onOpen(okhttp3.sse.EventSource eventSource, Response response) {
                    if (messageListener != null) {
                        messageListener.onMessage(new ContinuousChatRequestBean("_PARAMS_ON_OPEN", ""));
                    }
                    LogUtil.logUserAction("ssl_", "建立连接");
                }
        });
    }

    /**
     * Accepts two or more entries, whereas askWithCheck needs exactly two; an empty second entry
     * or a shorter list leaves the callback uncalled.
     */
    public void checkFirst(List<String> questionList, BooleanCallback listener){
        if (questionList.size() >= 2) {
            if (!questionList.get(1).isEmpty()) {
                MessageChecker.checkMessage(questionList.get(1), isExist -> checkAndNotify(listener,isExist));
            }
        }
    }

    /**
     * On a negative check the user sees a short toast before the callback receives false.
     */
    public static void checkAndNotify(BooleanCallback listener, Boolean isExist) {
        if (isExist){
            listener.onResult(true);
        }else {
            ToastUtils.showShort(MyApplication.getInstance().getString(2131952649));
            listener.onResult(false);
        }
    }


    // 消息检查结果回调
    public interface BooleanCallback {
        void onResult(Boolean isGo);
    }

    /**
     * A failed check sends the same closing pair a finished stream ends with, [DONE] then
     * _PARAMS_ON_CLOSED. It uses the passed listener, not the field; a successful check stores it
     * through startStream.
     */
    private void sendIfConnected(List<String> questionList, MessageCallback listener, Boolean isExist) {
        if (isExist){
            startStream (questionList, listener);
        }else {
            ToastUtils.showShort(MyApplication.getInstance().getString(2131952649));
            if (listener != null){
                listener.onMessage(new ContinuousChatRequestBean("[DONE]", ""));
                listener.onMessage(new ContinuousChatRequestBean("_PARAMS_ON_CLOSED", ""));
            }
        }
    }

    /**
     * Later events from an open streamAsk stream are dropped, because each handler checks the
     * field for null; nothing here cancels the connection itself.
     */
    public void clearChatListener() {
        if (chatListener != null) {
            chatListener = null;
        }
    }

    /**
     * Silences open startStream streams the same way, without cancelling them.
     */
    public void clearMessageListener() {
        if (messageListener != null) {
            messageListener = null;
        }
    }

    public ChatCallback getChatListener() {
        return chatListener;
    }

    public MessageCallback getMessageListener() {
        return messageListener;
    }
}
