/*
 * Wraps a plain Dialog that shows a spinning icon and a message, plus a panel holding a cancel
 * text and a close icon. The constructor styles the window, sets the layout and calls initViews,
 * which finds the views and starts the spin, so later methods can rely on them. showImage and
 * showImageDismissible swap the icon through Glide, turn the spin on or off and set the panel's
 * visibility. A cancel tap goes to both a CancelListener and a DialogConfirmListener, and
 * dismissLoading closes the dialog and stops the spin.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;

import app.callback2.DialogConfirmListener;

public class LoadingDialog2 {
    public final Dialog dialog;

    public RotateAnimation shan;
    public TextView message2;

    public ImageView iconView;
    public ConstraintLayout layoutContainer;

    public TextView cancel2;
    public ImageView cancel;


    public CancelListener cancelListener;
    /**
     * Told onConfirm(true) when the cancel text is tapped, and onDismiss when the dialog closes.
     */
    public DialogConfirmListener dialogListener;

    public LoadingDialog2(Context context) {
        // 创建Dialog实例
        dialog = new Dialog(context, R.style.LoadingDialogStyle);

        // 设置Dialog样式
        // 获取Window对象并设置其背景为透明
        Window window = dialog.getWindow();
        // This must come before setContentView, which is why the layout is set only after the
        // window settings.
        window.requestFeature(Window.FEATURE_NO_TITLE); // 确保不显示标题栏
        window.getDecorView().setBackground(null); // 清除装饰视图的背景
        window.setBackgroundDrawableResource(android.R.color.transparent); // 设置窗口背景为透明

        // 设置窗口的透明度
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);

        dialog.setContentView(R.layout.content_dialog_loading_2);

        // 设置Dialog是否可取消
        dialog.setCancelable(false);

        // 对Dialog的视图进行绑定或获取引用
        initViews();
    }

    // 取消按钮
    private void onCancelClick(View view) {
        // Both listeners are told, the CancelListener first. The dialog itself is not closed here,
        // so closing is left to the listeners.
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        if (dialogListener != null) {
            dialogListener.onConfirm(true);
        }
    }

    // 隐藏按钮
    private void onCloseClick(View view) {
        // This hides only the panel; the dialog and its spinner stay up.
        if (layoutContainer != null) {
            layoutContainer.setVisibility(View.GONE);
        }
    }

    public static LoadingDialog2 create(Context context) {
        return new LoadingDialog2(context);
    }


    public void show() {
        dialog.show();
    }

    public void dismissLoading() {
        // The dialog is dismissed first and the spin stopped after. A later show does not restart
        // the spin; only showImage or showImageDismissible with spin true does.
        dialog.dismiss();
        if (shan != null) {
            shan.cancel();
        }
        iconView.clearAnimation();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public final void initViews() {

        message2 = dialog.findViewById(R.id.chat_question_2);
        iconView = dialog.findViewById(R.id.startup_Loading);
        createSpinAnimation();
        // The spin starts as soon as the dialog is built, before show is called.
        iconView.startAnimation(shan);

        layoutContainer = dialog.findViewById(R.id.layout_container);
        cancel2 = dialog.findViewById(R.id.cancel2);
        // 设置特殊的字体
        Typeface lackRegularTypeface = Typeface.createFromAsset(MyApplication.getInstance().getApplicationContext().getAssets(), "fonts/Lack-Regular.otf");
        // The font is loaded from assets through the application context each time a dialog is
        // built.
        cancel2.setTypeface(lackRegularTypeface);
        cancel2.setOnClickListener(this::onCancelClick);

        cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(this::onCloseClick);
    }

    public void showImage(int resId, String message, boolean spin) {
        // The Glide load and the animation change happen only while the icon's context is a live
        // activity. The message and panel updates below run either way.
        if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(iconView.getContext())) {
            Glide.with(iconView.getContext()).load(resId).into(iconView);
            if (spin) {
                createSpinAnimation();
                iconView.setAnimation(shan);
            } else {
                iconView.clearAnimation();
            }
        }

        // An empty or null message keeps the text already shown.
        if (!TextUtils.isEmpty(message)) message2.setText(message);
        hideContainer(false);
        if (layoutContainer != null) {layoutContainer.setVisibility(View.GONE);}
    }

    public void showImageDismissible(int resId, String message, boolean spin , boolean dismissible) {
        if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(iconView.getContext())) {
            Glide.with(iconView.getContext()).load(resId).into(iconView);
            if (spin) {
                createSpinAnimation();
                iconView.setAnimation(shan);
            } else {
                iconView.clearAnimation();
            }
        }

        if (!TextUtils.isEmpty(message)) message2.setText(message);
        // Unlike showImage, this can leave the panel visible: dismissible true shows it and false
        // hides it.
        hideContainer(dismissible);
    }


    public final void createSpinAnimation() {
        // Turns from 0 to 359 degrees about the icon's centre, one turn every 3500ms, repeating
        // without end. fillAfter keeps the last angle when the spin stops.
        shan = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shan.setDuration(3500);
        shan.setRepeatCount(Animation.INFINITE);
        shan.setFillAfter(true);
    }

    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) message2.setText(message);
    }

    public void hideContainer(boolean isShow){
        // isShow true makes the panel visible; false removes it from the layout with GONE.
        if (layoutContainer != null) {layoutContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);}
    }

    public CancelListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * The no-argument form clears the listener, so a reused dialog reports cancel taps to no one.
     */
    public void setCancelListener() {
        this.cancelListener = null;
    }

    public void setListener(DialogConfirmListener listener) {
        this.dialogListener = listener;
        // The same object is also the Dialog's dismiss listener, so it must implement
        // DialogInterface.OnDismissListener. A later call replaces it in both roles.
        dialog.setOnDismissListener(listener);
    }

    public void setDialogListener(DialogConfirmListener listener) {
        setListener(listener);
    }

    public void setOnResultListener(DialogConfirmListener listener) {
        setListener(listener);
    }

    public interface CancelListener {
        void onCancel();
    }
}
