/*
 * Stand-in for LitePal's FindMultiCallback (org.litepal.guolindev:core), which the registry does
 * not serve.
 */
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
