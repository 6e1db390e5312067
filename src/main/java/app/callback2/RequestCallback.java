/*
 * Generic request callback with four notices: data, finish, cancel and failure.
 */
package app.callback2;

public interface RequestCallback<T> {
    void onData( T data);
    void onFinish();
    void onCancel();
    void onFailure(Throwable throwable);
}
