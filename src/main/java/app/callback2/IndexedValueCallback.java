/*
 * Generic callback that hands over one value together with its int position.
 */
package app.callback2;

/**
 * 带索引的值回调接口
 */
public interface IndexedValueCallback<T> {
    void onItem(T data, int position);
}
