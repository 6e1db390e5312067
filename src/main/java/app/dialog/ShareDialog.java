/*
 * Shows a title, a text and a picture loaded from a URL string full-screen, with a horizontal row
 * of share targets. initView copies the three arguments into fields, fills the views and the share
 * row, and hands the picture string to GlideHelper. Tapping a target hides the close button and
 * passes the activity, the constraint_square layout, the chosen entry and this dialog to
 * ShareUtils.shareToAppAndDismiss.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.ShareBean;

import app.adapter.ShareAdapter;
import app.support.GlideHelper;
import app.support.IdGenerator;
import app.support.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends DialogFragment {

    public interface ShareDialogListener {
    }

    /**
     * The pictureType string is what GlideHelper.loadUrlNoPlaceholder later receives as the image
     * address.
     */
    public static ShareDialog newInstance(String title, String content, String pictureType) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("pictureType", pictureType);
        dialog.setArguments(args);
        return dialog;
    }

    public String title = "";
    public String content = "";
    public String pictureType = "";
    public ShareDialogListener listener;
    public ShareAdapter adapter;

    /**
     * Same entries as the image share list: five or four locale-dependent targets numbered from 1,
     * then 6 and 7, so 7 or 6 items in all.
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
        // pictureType is copied only when title and content are both present; if either is
        // missing, all three fields keep their initial values.
        if (getArguments() != null && getArguments().getString("title") != null && getArguments().getString("content") != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            pictureType = getArguments().getString("pictureType");
        }
        ConstraintLayout constraintSquare  = view.findViewById(R.id.constraint_square);
        ImageView ivSharedSquare = view.findViewById(R.id.iv_shared_square);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ImageView ivShared = view.findViewById(R.id.iv_shared);
        TextView tvTitle = view.findViewById(R.id.tv_cartoon_name);
        TextView tvContent = view.findViewById(R.id.tv_content_title);
        RecyclerView rcvShared = view.findViewById(R.id.rcv_shared);
        ivClose.setOnClickListener(this::onCloseClicked);
        if (IdGenerator.isChinese()) {
            ivSharedSquare.setBackgroundResource(2131231586);
        } else {
            ivSharedSquare.setBackgroundResource(2131231582);
        }
        tvTitle.setText(title);
        tvContent.setText(content);
        rcvShared.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
        adapter = new ShareAdapter();
        rcvShared.setAdapter(adapter);
        adapter.setNewInstance(buildShareList());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The close button is hidden before sharing, and no code here restores it.
                ivClose.setVisibility(View.GONE);
                ShareBean bean = (ShareBean) adapter.getData().get(position);
                // The constraint_square layout is passed to the share call here, rather than the
                // picture view on its own.
                ShareUtils.shareToAppAndDismiss(requireActivity(), constraintSquare, bean, ShareDialog.this);
            }
        });
        // This load runs on every creation, even without arguments, in which case it gets the
        // field's initial value.
        GlideHelper.loadUrlNoPlaceholder(ivShared.getContext(), pictureType, ivShared);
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
        // Matching the parent in both directions makes the dialog fill the window.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(attributes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        View view = inflater.inflate(2131624225, container, false);
        initView(view);
        return view;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Returns this so it can be chained onto newInstance.
     */
    public ShareDialog setListener(ShareDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
