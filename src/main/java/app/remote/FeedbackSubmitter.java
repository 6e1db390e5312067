/*
 * Collects device and app details, bundles them with the user's feedback text, image URIs and
 * contact into a FeedbackBean, and posts it without blocking. Any 2xx reply calls onSuccess; a
 * non-2xx status or a transport failure calls onFailure. If building or queuing the call throws, a
 * toast is shown and the exception is rethrown wrapped in a RuntimeException, and the callback is
 * not called.
 */
package app.remote;

import android.os.Build;

import com.blankj.utilcode.util.ToastUtils;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.FeedbackBean;

import app.support.IdGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import app.net.ApiClient;
import app.network.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends user feedback to the server.
 */
public class FeedbackSubmitter {

    public interface FeedbackCallback {
        void onSuccess();

        void onFailure();
    }

    public static void submitFeedback(String feedback, Set<String> imageUris, String contact, FeedbackCallback callback) {
        String country = IdGenerator.getCountry2();
        // Joins the version name and code in the form name(code).
        String version = com.blankj.utilcode.util.AppUtils.getAppVersionName() + "(" + com.blankj.utilcode.util.AppUtils.getAppVersionCode() + ")";
        String model = Build.MANUFACTURER + "_" + Build.MODEL;
        String osVersion = Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
        // Formatted as year-month-day hour:minute:second in the device's default time zone.
        String formattedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // The Android ID is sent as the bean's deviceId field.
        String serialNumber = com.blankj.utilcode.util.DeviceUtils.getAndroidID();

        FeedbackBean bean = new FeedbackBean();
        bean.setCountry(country);
        bean.setVersion(version);
        bean.setModel(model);
        bean.setAndroidVersion(osVersion);
        bean.setIssue(feedback);
        bean.setPicturePath(imageUris);
        bean.setEmail(contact);
        bean.setFeedbackTime(formattedTime);
        bean.setDeviceId(serialNumber);

        try {
            ApiClient.getInstance()
                .createService(ApiService.class)
                .sendFeedback(bean)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // isSuccessful covers status codes 200 to 299; the Void body is never
                        // read.
                        if (response.isSuccessful()) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        callback.onFailure();
                    }
                });
        } catch (Exception e) {
            ToastUtils.showShort(MyApplication.getInstance().getString(R.string.str_submit_failed));
            throw new RuntimeException(e);
        }
    }
}
