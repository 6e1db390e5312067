/*
 * Collects feedback text with a 500-character counter, up to three gallery images and an optional
 * contact, then sends them with FeedbackSubmitter. initData calls initViews, which finds the
 * views, decides from a config value and a feature switch whether the experience entry shows, and
 * wires every listener. Each image slot requests gallery permission with its own request code: 10,
 * 11 or 12. onActivityResult loads the picked image into that slot, reveals the slot's delete
 * button and the next slot, and stores a Base64 data URI in the shared imagePaths set. Both the
 * count label and the submission read that set, and removing a slot takes its entry back out.
 */
package com.lv.chatgpt.view;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.util.ConfigUtil;

import app.data.PermissionConstants;
import app.dialog.PurchaseConnectionDialog;
import app.dialog.LoadingDialog2;
import app.dialog.TitleHintDialog;
import app.remote.FeedbackSubmitter;
import app.support.FeatureSwitchUtil;
import app.support.ImageEncoder;
import app.support.ShareUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 提交反馈页
 * <p>
 * 提供图文反馈输入、图片库选择、反馈提交及体验反馈入口
 */
public class FeedbackInformationActivity extends BaseActivity {
    public TextView tipView;
    public EditText contentEdit;
    public TextView wordCountView;
    public TextView imageCountView;
    public ImageView image1View;
    public ImageView delete1Button;
    public ImageView image2View;
    public ImageView delete2Button;
    public ImageView image3View;
    public ImageView delete3Button;
    public ImageView backButton;
    public TextView titleView;
    public EditText contactEdit;
    public TextView contactHint;
    public TextView submitButton;
    public LinearLayout contentLayout;
    public LinearLayout contactLayout;
    public TextView experienceView;
    public LinearLayout experienceLayout;

    //已选图片
    public Set<String> imagePaths = new HashSet<>();

    /**
     * The data URI each slot last stored from a content URI, kept so a replacement or removal can
     * take exactly that entry out of imagePaths.
     */
    public String imagePath1;
    public String imagePath2;
    public String imagePath3;

    /**
     * A path that onActivityResult loads instead when a result arrives with no intent data; it is
     * emptied again after every result.
     */
    public String pendingImagePath = "";
    /**
     * Spinner shown during submission; an earlier one is dismissed before a new one is created.
     */
    public LoadingDialog2 loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_information;
    }


    /**
     * 初始化所有视图组件及事件监听
     */
    public final void initViews() {
        contentEdit = findViewById(R.id.edit1);
        wordCountView = findViewById(R.id.textView12);
        imageCountView = findViewById(R.id.textView7);
        contactHint = findViewById(R.id.textView1);
        tipView = findViewById(R.id.textView2);
        contentLayout = findViewById(R.id.line);
        experienceLayout = findViewById(R.id.image1);
        experienceView = findViewById(R.id.experienceText);
        // The entry shows only when the EXPERIENCE_FEEDBACK value is non-empty and
        // FeatureSwitchUtil reports disabled; the same value is later handed to the dialog.
        String string = ConfigUtil.getInstance().getString("EXPERIENCE_FEEDBACK", "");
        if (null == string || string.isEmpty()) {
            experienceLayout.setVisibility(View.GONE);
            experienceView.setVisibility(View.GONE);
        } else {
            boolean isEnabled = FeatureSwitchUtil.isEnabled();
            if (isEnabled) {
                experienceLayout.setVisibility(View.GONE);
                experienceView.setVisibility(View.GONE);
            } else {
                experienceLayout.setVisibility(View.VISIBLE);
                experienceView.setVisibility(View.VISIBLE);
                experienceLayout.setOnClickListener(view -> showExperienceDialog(string, view));
            }
        }
        contentEdit.setOnFocusChangeListener((view, hasFocus) -> onContentFocusChanged(view, hasFocus));
        contentEdit.addTextChangedListener(new TextWatcher() {
            // Text as it was passed to beforeTextChanged, read in afterTextChanged for the length
            // check.
            private CharSequence lastText;
            private int selectionEnd;
            private int selectionStart;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastText = charSequence;//记录修改前的文本
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the raw character count; for example, 12 characters give 12/500.
                wordCountView.setText(charSequence.toString().length() + "/500");//更新字数统计
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = contentEdit.getSelectionStart();//记录光标的起始位置
                selectionEnd = contentEdit.getSelectionEnd();//记录光标的结束位置
                // Over 500, the character just before the cursor is removed. Example: typing a
                // 501st character leaves the cursor at 501, so delete(500, 501) drops that
                // character and the cursor is put back at 500.
                if (lastText.length() > 500) { //超过500字时删除光标前的字符
                    editable.delete(selectionStart - 1, selectionEnd); //删除尾巴
                    int tempSelection = selectionStart - 1; //记录光标的位置,方便设置文本后设置回光标位置
                    // setText runs this watcher again, but with the text back at 500 characters
                    // the trimming branch does not repeat.
                    contentEdit.setText(editable); //设置文本
                    contentEdit.setSelection(tempSelection); //加上光标
                }
            }
        });
        image1View = findViewById(R.id.imageView3);
        delete1Button = findViewById(R.id.button2);
        image2View = findViewById(R.id.imageView4);
        delete2Button = findViewById(R.id.button3);
        image3View = findViewById(R.id.imageView5);
        delete3Button = findViewById(R.id.button4);

        backButton = findViewById(R.id.button1);
        titleView = findViewById(R.id.textView3);
        // Moves the title down by the status bar height, so it is not drawn beneath the bar.
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(titleView);
        image1View.setOnClickListener(view -> onAddImage1Click(view));
        delete1Button.setOnClickListener(view -> onRemoveImage1Click(view));
        image2View.setOnClickListener(view -> onAddImage2Click(view));
        delete2Button.setOnClickListener(view -> onRemoveImage2Click(view));
        image3View.setOnClickListener(view -> onAddImage3Click(view));
        delete3Button.setOnClickListener(view -> onRemoveImage3Click(view));

        backButton.setOnClickListener(view -> onBackClick(view));
        contactEdit = findViewById(R.id.editTextTextPersonName);
        submitButton = findViewById(R.id.button5);
        contactLayout = findViewById(R.id.line1);

        contactEdit.setOnFocusChangeListener((view, hasFocus) -> onContactFocusChanged(view, hasFocus));
        submitButton.setOnClickListener(view -> onSubmitClick(view));
    }


    /**
     * 打开图库选择图片
     *
     * @param requestCode 请求码
     */
    public final void openGallery(int requestCode) {
        // The request code comes back unchanged in onActivityResult, which is how a result is
        // matched to its slot.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }


    /**
     * 请求图库权限，已授权时直接打开图库
     *
     * @param requestCode 请求码
     */
    public final void requestGalleryPermission(int requestCode) {
        String[] permissions = PermissionConstants.galleryPermissions;
        // If permission is already granted the gallery opens at once; otherwise the system request
        // runs, and a denial shows a dialog that leads to app settings.
        if (PermissionUtils.isGranted(permissions)) {
            openGallery(requestCode);
        } else {
            PermissionUtils.permission(permissions)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            openGallery(requestCode);
                        }

                        @Override
                        public void onDenied() {
                            showPermissionDialog();
                        }
                    }).request();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 10, 11 and 12 are the first, second and third slots; any other code only resets
        // pendingImagePath.
        switch (requestCode) {
            case 10: { // 处理第一张图片
                // A cancelled pick usually returns null data; with no pending path nothing
                // happens, and the slot keeps its image.
                if (data == null && !pendingImagePath.isEmpty()) {
                    // Memory and disk caching are both skipped, so each new pick for a slot is
                    // decoded fresh instead of reused.
                    com.bumptech.glide.Glide.with(this).load(pendingImagePath).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(image1View);
                    delete1Button.setVisibility(View.VISIBLE);
                    // Filling a slot reveals the next slot's image view, so slots open one after
                    // another; the third slot has none to reveal.
                    image2View.setVisibility(View.VISIBLE);
                    imagePaths.add(ImageEncoder.toBase64DataUri(pendingImagePath));
                    updateImageCount();
                } else if (data != null) {
                    com.bumptech.glide.Glide.with(this).load(data.getData()).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(image1View);
                    delete1Button.setVisibility(View.VISIBLE);
                    image2View.setVisibility(View.VISIBLE);
                    // The slot's previous entry is removed before the new one is added, so
                    // re-picking keeps the count. Example: slot 1 holding A, re-picked as B, stays
                    // at 1/3.
                    imagePaths.remove(imagePath1);
                    // The content URI is resolved to a file path and encoded as a data URI; that
                    // string is what the set holds and what gets submitted.
                    imagePath1 = ImageEncoder.toBase64DataUri(ImageEncoder.getPathFromUri(this, data.getData()));
                    imagePaths.add(imagePath1);
                    updateImageCount();
                }
                break;
            }
            case 11: { // 处理第二张图片
                if (data == null && !pendingImagePath.isEmpty()) {
                    com.bumptech.glide.Glide.with(this).load(pendingImagePath).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(image2View);
                    delete2Button.setVisibility(View.VISIBLE);
                    image3View.setVisibility(View.VISIBLE);
                    imagePaths.add(ImageEncoder.toBase64DataUri(pendingImagePath));
                    updateImageCount();
                } else if (data != null) {
                    com.bumptech.glide.Glide.with(this).load(data.getData()).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(image2View);
                    delete2Button.setVisibility(View.VISIBLE);
                    image3View.setVisibility(View.VISIBLE);
                    imagePaths.remove(imagePath2);
                    imagePath2 = ImageEncoder.toBase64DataUri(ImageEncoder.getPathFromUri(this, data.getData()));
                    imagePaths.add(imagePath2);
                    updateImageCount();
                }
                break;
            }
            case 12: { // 处理第三张图片
                if (data == null && !pendingImagePath.isEmpty()) {
                    com.bumptech.glide.Glide.with(this).load(pendingImagePath).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(image3View);
                    delete3Button.setVisibility(View.VISIBLE);
                    imagePaths.add(ImageEncoder.toBase64DataUri(pendingImagePath));
                    updateImageCount();
                } else if (data != null) {
                    com.bumptech.glide.Glide.with(this).load(data.getData()).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(image3View);
                    delete3Button.setVisibility(View.VISIBLE);
                    imagePaths.remove(imagePath3);
                    imagePath3 = ImageEncoder.toBase64DataUri(ImageEncoder.getPathFromUri(this, data.getData()));
                    imagePaths.add(imagePath3);
                    updateImageCount();
                }
                break;
            }
        }
        // Runs after every result, whatever the request code, so one pending path is never reused
        // by a later result.
        pendingImagePath = "";  // 重置待处理路径
    }


    /**
     * 更新已选图片数量
     */
    public final void updateImageCount() {
        int count = imagePaths.size();
        // Only sizes 0 to 3 update the label; any other size leaves the previous text in place.
        switch (count) {
            case 0:
                imageCountView.setText("0/3");
                break;
            case 1:
                imageCountView.setText("1/3");
                break;
            case 2:
                imageCountView.setText("2/3");
                break;
            case 3:
                imageCountView.setText("3/3");
                break;
        }
    }

    private void onAddImage1Click(View view) {
        requestGalleryPermission(10);
    }


    private void onAddImage2Click(View view) {
        requestGalleryPermission(11);
    }


    private void onAddImage3Click(View view) {
        requestGalleryPermission(12);
    }

    /**
     * 移除第一张图片的点击事件处理
     *
     * @param view 点击事件的视图对象
     */
    private void onRemoveImage1Click(View view) {
        delete1Button.setVisibility(View.GONE);
        image1View.setImageResource(R.drawable.addviewed);
        // Takes this slot's entry out of the set and restores the add placeholder; the next slot
        // stays visible.
        imagePaths.remove(imagePath1);
        updateImageCount();
    }

    /**
     * 移除第二张图片的点击事件处理
     *
     * @param view 点击事件的视图对象
     */
    private void onRemoveImage2Click(View view) {
        delete2Button.setVisibility(View.GONE);
        image2View.setImageResource(R.drawable.addviewed);
        imagePaths.remove(imagePath2);
        updateImageCount();
    }

    /**
     * 移除第三张图片的点击事件处理
     *
     * @param view 点击事件的视图对象
     */
    private void onRemoveImage3Click(View view) {
        delete3Button.setVisibility(View.GONE);
        image3View.setImageResource(R.drawable.addviewed);
        imagePaths.remove(imagePath3);
        updateImageCount();
    }


    /**
     * 返回按钮点击事件
     *
     * @param view 点击事件的视图对象
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 反馈内容框获取焦点
     *
     * @param view     触发事件的视图
     * @param hasFocus 焦点状态（true 表示获取焦点）
     */
    private void onContentFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            // Focus switches the frame drawable and the tip text; losing focus restores the plain
            // frame and the hint.
            contentLayout.setBackgroundResource(R.drawable.inckuang);
            tipView.setText(R.string.string_enter_content);
        } else {
            contentLayout.setBackgroundResource(R.drawable.kuang);
            tipView.setText(R.string.string_enter_content_hint);
        }
    }

    /**
     * 联系方式框获取焦点
     *
     * @param view     触发事件的视图
     * @param hasFocus 焦点状态（true 表示获取焦点）
     */
    private void onContactFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            contactLayout.setBackgroundResource(R.drawable.inckuang);
            // The contact field uses the same pair of frame drawables as the feedback box.
            contactHint.setText(R.string.string_enter_content);
        } else {
            contactLayout.setBackgroundResource(R.drawable.kuang);
            contactHint.setText(R.string.string_enter_contact);
        }
    }

    /**
     * 提交按钮点击事件
     */
    private void onSubmitClick(View view) {
        String feeds = contentEdit.getText().toString();
        // Only empty text is rejected. Text made only of spaces still passes, and images and
        // contact are optional.
        if (!TextUtils.isEmpty(feeds)) {
            submitFeedback(contentEdit.getText().toString(), imagePaths, contactEdit.getText().toString());
        } else {
            ToastUtils.showShort(getString(R.string.string_enter_feedback_content));
        }
    }

    /**
     * 提交反馈信息
     *
     * @param content     反馈文本内容
     * @param imagePaths  已选图片
     * @param contactInfo 可选的联系方式
     */
    public final void submitFeedback(String content, Set<String> imagePaths, String contactInfo) {
        // Any spinner left from an earlier submit is closed first, so repeated taps show only one.
        if (null != loadingDialog) {
            loadingDialog.dismissLoading();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.show();
        // On success the spinner closes, a toast shows and the activity finishes 500 ms later; on
        // failure it stays open with its inputs kept, ready to retry.
        FeedbackSubmitter.submitFeedback(content, imagePaths, contactInfo, new FeedbackSubmitter.FeedbackCallback() {
            @Override
            public void onSuccess() {
                loadingDialog.dismissLoading();
                ToastUtils.showShort(FeedbackInformationActivity.this.getString(R.string.string_submit_feedback_success));
                ThreadUtils.runOnUiThreadDelayed(this::finishActivity, 500L);
            }

            private void finishActivity() {
                FeedbackInformationActivity.this.finish();
            }

            @Override
            public void onFailure() {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.string_submit_feedback_fail));
                loadingDialog.dismissLoading();
            }
        });
    }

    /**
     * 初始化数据和视图
     */
    @Override
    public void initData() {
        super.initData();
        initViews();
    }


    /**
     * 显示权限申请对话框
     */
    public final void showPermissionDialog() {
        // Confirming this dialog opens the app settings page, where a denied gallery permission
        // can be granted.
        TitleHintDialog.newInstance(getString(R.string.string_permission_prompt), getString(R.string.string_open_permission_prompt))
                .setListener(this::openContact)
                .show(getSupportFragmentManager(), "");
    }

    private void openContact() {
        ShareUtils.openAppSettings(this);
    }

    /**
     * 显示意见反馈对话框
     */
    private void showExperienceDialog(String url, View view) {
        // Opens the dialog with the EXPERIENCE_FEEDBACK value that initViews read from config.
        PurchaseConnectionDialog.newInstance(2, url).show(getSupportFragmentManager(), "");
    }
}
