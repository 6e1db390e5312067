/*
 * Receives the result of a membership redemption on the main thread, and each callback first
 * dismisses the activity's loading dialog. A non-null response records the redemption and end day
 * in CacheManager. It also sets the photo studio unlock from whether that day has passed, hides
 * the exchange button and posts RefreshSubscription("REDEEM_VIP"). A null response shows a failure
 * toast. An error only dismisses the dialog.
 */
package com.lv.chatgpt.view;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.ExchangeResponseBean;
import com.lv.chatgpt.event.RefreshSubscription;

import app.data.CacheManager;
import app.support.TodayUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class RedeemObserver implements Observer<ExchangeResponseBean> {

    private final AgreementActivity activity;

    public RedeemObserver(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        AgreementActivity.dismissLoadingOf(activity);
    }

    @Override
    public void onError(Throwable throwable) {
        AgreementActivity.dismissLoadingOf(activity);
    }

    @Override
    public void onNext(ExchangeResponseBean responseBean) {
        AgreementActivity.dismissLoadingOf(activity);
        if (responseBean != null) {
            CacheManager.getInstance().setExchangeOrNot(true);
            CacheManager.getInstance().setConversionTime(responseBean.endDay);
            ToastUtils.showShort(activity.getString(R.string.word_67));
            // True only while TodayUtil reports the end day as not yet expired.
            CacheManager.getInstance().isPhotoStudioUnlocked =!TodayUtil.isExpired(responseBean.endDay);
            // Delivery already happens on the main thread, so runOnUiThread runs the update at
            // once.
            activity.runOnUiThread(this::refreshExchangeButton);
            EventBus.getDefault().post(new RefreshSubscription("REDEEM_VIP"));
        } else {
            ToastUtils.showShort(activity.getString(R.string.word_114));
        }

    }

    private void refreshExchangeButton() {
        AgreementActivity.getExchangeButton(activity).setVisibility(View.GONE);
    }

}
