/*
 * Screen for adding a custom quick answer. initData looks up the views, caps the title at 20 and
 * the content at 100 characters, and reads the scene from the "SCENE_DETAILS" extra. Saving builds
 * a KeyboardPithyWordEntity from the trimmed text and the scene's role and icon. ChatViewModel
 * inserts it, and SaveResultCallback shows the outcome. initView dereferences the buttons that
 * initData finds, so it depends on initData having run first.
 */
package com.lv.chatgpt.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;

import app.data.CacheManager;
import app.support.TextLengthUtils;

import app.vm.SceneDao;
import app.keyboard.dao.PithyWordRepository;

import app.vm.ChatViewModel;
import app.vm.SceneViewModel;

public class AddCustomChatActivity extends BaseActivity {

    public EditText titleInput;

    public EditText contentInput;

    public TextView saveButton;

    public ImageView backButton;

    public SceneViewModel keyboardViewModel;

    public ChatViewModel customChatViewModel;

    /**
     * Set only when the intent carries SCENE_DETAILS. Saving reads its role id, name and icon.
     */
    public KeyboardPithyWordEntity sceneDetails;
    @Override
    public void initView() {
        super.initView();
        backButton.setOnClickListener(this::onBackClicked);
        saveButton.setOnClickListener(this::onSaveClicked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_custom_quick_answer;
    }

    @Override
    public void initData() {
        super.initData();
        // 初始化 ViewModel
        keyboardViewModel = new ViewModelProvider(this).get(SceneViewModel.class);
        keyboardViewModel.setSceneDao(new SceneDao());

        // ViewModelProvider scopes both view models to this activity, so they outlive
        // configuration changes.
        customChatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        customChatViewModel.setRepository(new PithyWordRepository());

        backButton = findViewById(R.id.btn_back_1);
        saveButton = findViewById(R.id.saveButton);
        contentInput = findViewById(R.id.contentInput);
        titleInput = findViewById(R.id.titleInput);
        TextLengthUtils.limitInputLength(titleInput, 20);
        TextLengthUtils.limitInputLength(contentInput, 100);
        // Both checks run before the extra is read, so without it sceneDetails keeps its earlier
        // value.
        if(null != getIntent() && null != getIntent().getParcelableExtra("SCENE_DETAILS")) {
            sceneDetails = getIntent().getParcelableExtra("SCENE_DETAILS");
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Input is trimmed before the checks, so whitespace-only title or content is rejected with a
     * toast and nothing is saved.
     */
    private void onSaveClicked(View view) {
        String title = titleInput.getText().toString().trim();
        if (title.isEmpty()) {
            ToastUtils.showShort(getString(R.string.title_required));
            return;
        }

        String content = contentInput.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showShort(getString(R.string.content_required));
            return;
        }

        // The language prefix comes from CacheManager. The two currentTimeMillis calls are
        // separate, so their values may differ by a millisecond.
        KeyboardPithyWordEntity keyboardPithyWordEntity = new KeyboardPithyWordEntity(CacheManager.getInstance().getLanguagePrefix(),
                sceneDetails.getRoleId(),
                sceneDetails.getRoleName(),
                System.currentTimeMillis(),
                titleInput.getText().toString().trim(),
                contentInput.getText().toString().trim(),
                sceneDetails.getIcon(),
                System.currentTimeMillis(),
                2,
                true);

        // SaveResultCallback holds this activity to show toasts and finish it.
        customChatViewModel.insert(keyboardPithyWordEntity, new SaveResultCallback(this));
    }
}
