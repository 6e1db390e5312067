package app.viewmodel;

import androidx.lifecycle.ViewModel;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lv.chatgpt.bean.ListBaseBean;

import app.callback2.ListDataCallback;
import app.network.ApiService;
import app.support.IdGenerator;
import chat.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pages the template lists of the image screens. Pull-to-refresh asks for page 1 again, load-more
 * for the next page; each answer stops the layout's indicator and reaches the callback with the
 * refresh flag, so the screen replaces its list on refresh and appends otherwise.
 */
public class ImageToImageViewModel extends ViewModel {

    public long pageNumber = 1L;
    public final long pageSize = 20L;

    /**
     * type "IMAGE_TO_IMAGE" pages the image-to-image styles in the device language,
     * "FACES_WAP_TEMPLATE" the face swap templates, any other type (the screens pass
     * "VINCENT_DIAGRAM") the text-to-image prompts. The callback's row type must be the one of
     * that list.
     */
    @SuppressWarnings("unchecked")
    public <T> void loadList(boolean isRefresh, String type, TwinklingRefreshLayout refreshLayout, ListDataCallback<ListBaseBean<T>> callback) {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                super.onRefresh(layout);
                loadList(true, type, layout, callback);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                super.onLoadMore(layout);
                loadList(false, type, layout, callback);
            }
        });
        pageNumber = isRefresh ? 1L : pageNumber + 1;
        ApiService api = RetrofitClient.getInstance().createService(ApiService.class);
        Call<?> call;
        if ("IMAGE_TO_IMAGE".equals(type)) {
            call = api.getImageToImageStyles(IdGenerator.getLanguageCode(), pageNumber, pageSize);
        } else if ("FACES_WAP_TEMPLATE".equals(type)) {
            call = api.getFaceSwapTemplates(pageNumber, pageSize);
        } else {
            call = api.getTextToImagePrompts(pageNumber, pageSize);
        }
        ((Call<ListBaseBean<T>>) call).enqueue(new Callback<ListBaseBean<T>>() {
            @Override
            public void onResponse(Call<ListBaseBean<T>> c, Response<ListBaseBean<T>> response) {
                if (response.body() != null) {
                    finish(isRefresh, refreshLayout);
                    callback.onSuccess(isRefresh, response.body());
                } else {
                    onFailure(c, new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ListBaseBean<T>> c, Throwable t) {
                finish(isRefresh, refreshLayout);
                // A failed page is asked for again by the next load-more.
                if (!isRefresh) {
                    pageNumber--;
                }
                callback.onFailed(isRefresh, t);
            }
        });
    }

    /**
     * The face swap screen's entry to loadList.
     */
    public <T> void loadTemplates(boolean isRefresh, String type, TwinklingRefreshLayout refreshLayout, ListDataCallback<ListBaseBean<T>> callback) {
        loadList(isRefresh, type, refreshLayout, callback);
    }

    public static void finish(boolean isRefresh, TwinklingRefreshLayout refreshLayout) {
        if (isRefresh) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
    }
}
