/*
 * Generic callback that delivers either a typed result or a Throwable.
 */
package app.callback2;

/**
 * 通用结果回调接口
 */
public interface OutcomeCallback<T> {
    void onResult(T result);
    void onError(Throwable throwable);
}
