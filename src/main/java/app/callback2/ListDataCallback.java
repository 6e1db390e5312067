/*
 * Generic two-way callback that delivers a result or a Throwable, each paired with a Boolean flag.
 */
package app.callback2;

public interface ListDataCallback<T> {
    void onSuccess(Boolean b, T result);
    void onFailed(Boolean b, Throwable throwable);
}
