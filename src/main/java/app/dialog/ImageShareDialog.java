/*
 * Shows an image file full-screen together with a horizontal row of share targets. initView reads
 * the file from the arguments and fills the row from buildShareList. It then loads the picture by
 * decoding it through the content resolver, from a URI that ShareUtil builds for the file. Tapping
 * a target hides the close button and passes the activity, the image view, the chosen entry and
 * this dialog to ShareUtils.shareToAppAndDismiss.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.ShareBean;

import app.adapter.ShareAdapter;
import app.support.GlideHelper;
import app.support.IdGenerator;
import app.support.ShareUtil;
import app.support.ShareUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageShareDialog extends DialogFragment {

    // 工厂方法，用于创建对话框实例
    public static ImageShareDialog newInstance(File file) {
        ImageShareDialog dialog = new ImageShareDialog();
        Bundle args = new Bundle();
        // java.io.File is Serializable, so it can travel in the arguments bundle and is restored
        // along with them.
        args.putSerializable("file", file);
        dialog.setArguments(args);
        return dialog;
    }

    public File file;
    public ShareAdapter adapter;

    /**
     * The first entries depend on IdGenerator.isChinese(): five numbered 1 to 5, or four numbered
     * 1 to 4. Entries 6 and 7 are appended in both cases, giving 7 or 6 items. A new list is built
     * on each call.
     */
    public final List<ShareBean> buildShareList() {
        List<ShareBean> list = new ArrayList<>();
        if (IdGenerator.isChinese()) {
            list.add(new ShareBean(getString(2131953049), 2131231617, 1));
            list.add(new ShareBean(getString(2131952627), 2131231555, 2));
            list.add(new ShareBean(getString(2131952830), 2131231446, 3));
            list.add(new ShareBean(getString(2131952391), 2131231511, 4));
            list.add(new ShareBean(getString(2131952455), 2131231618, 5));
        } else {
            list.add(new ShareBean(getString(2131953053), 2131231637, 1));
            list.add(new ShareBean(getString(2131952235), 2131231628, 2));
            list.add(new ShareBean(getString(2131952344), 2131231629, 3));
            list.add(new ShareBean(getString(2131952453), 2131231630, 4));
        }
        list.add(new ShareBean(getString(2131952668), 2131231633, 6));
        list.add(new ShareBean(getString(2131952466), 2131231634, 7));
        return list;
    }

    public final void initView(View view) {
        // Without a file argument, the field stays null and the image step at the end is skipped;
        // the share row is still built.
        if (getArguments() != null && getArguments().getSerializable("file") != null) {
            file = (File) getArguments().getSerializable("file");
        }
        RecyclerView rcvShared = view.findViewById(R.id.rcv_shared);
        ImageView ivSharedSquare = view.findViewById(R.id.iv_shared_square);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ImageView ivShared = view.findViewById(R.id.iv_share_image);
        ivClose.setOnClickListener(this::onCloseClicked);
        if (IdGenerator.isChinese()) {
            ivSharedSquare.setBackgroundResource(2131231586);
        } else {
            ivSharedSquare.setBackgroundResource(2131231582);
        }
        // The row is horizontal and not reversed, so entries appear in list order from the start
        // edge.
        rcvShared.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
        adapter = new ShareAdapter();
        rcvShared.setAdapter(adapter);
        adapter.setNewInstance(buildShareList());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The close button is hidden before the share call, and nothing in this class
                // shows it again.
                ivClose.setVisibility(View.GONE);
                ShareBean bean = (ShareBean) adapter.getData().get(position);
                ShareUtils.shareToAppAndDismiss(requireActivity(), ivShared, bean, ImageShareDialog.this);
            }
        });
        //图片文件加载到图片控件
        if (file != null) {
            // The image is decoded to a Bitmap here on the calling thread, then handed to
            // GlideHelper as an object rather than as the file.
            Uri uri = ShareUtil.getShareUri(MyApplication.getInstance(), file);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(MyApplication.getInstance().getContentResolver(), uri);
            } catch (IOException e) {
                // A read failure leaves the image empty.
                e.printStackTrace();
            }
            if (bitmap != null) {
                GlideHelper.loadObject(ivShared.getContext(), bitmap, ivShared);
            }
        }
    }

    public final void setupWindow() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(2131100536);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // Both dimensions match the parent, so the dialog covers the whole window instead of
        // leaving side margins.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        View view = inflater.inflate(2131624226, container, false);
        initView(view);
        return view;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

}
