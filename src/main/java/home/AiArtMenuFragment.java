/*
 * Menu of four image tools, each a tappable ConstraintLayout that starts its own activity.
 * bindViews finds the four cards and sends every click to onClick, which picks the target activity
 * by view id. initData shows or hides three of the cards from ConfigUtil integer switches. The
 * background-replace card has no switch, so it stays as the layout defines it.
 */
package home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lv.chatgpt.util.ConfigUtil;
import com.lv.chatgpt.view.BgReplaceActivity;
import com.lv.chatgpt.view.Img2ImgActivity;
import com.lv.chatgpt.view.SwapChooseAct;
import com.lv.chatgpt.view.new_view.vincent_diagram.NewTxToImgActivity;

import app.ui.base.BaseFragment;

public class AiArtMenuFragment extends BaseFragment implements View.OnClickListener {
    public ConstraintLayout textToImgLayout;
    public ConstraintLayout faceSwapLayout;
    public ConstraintLayout bgReplaceLayout;
    public ConstraintLayout imgToImgLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public int getLayoutId() {
        return 2131624219;
    }

    @Override
    public void initData() {
        super.initData();
        // Each switch defaults to 1, so a card stays visible when ConfigUtil falls back to that
        // default. Any other value, for example 0, hides the card.
        setTextToImgVisible(ConfigUtil.getInstance().getInt("AI_ART_TEXT_TO_IMG_SWITCH", 1)==1);
        setFaceSwapVisible(ConfigUtil.getInstance().getInt("AI_ART_FACE_SWAP_SWITCH", 1)==1);
        setImgToImgVisible(ConfigUtil.getInstance().getInt("AI_ART_IMG_TO_IMG_SWITCH", 1)==1);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        textToImgLayout = view.findViewById(2131427949);
        faceSwapLayout = view.findViewById(2131427947);
        bgReplaceLayout = view.findViewById(2131427946);
        imgToImgLayout = view.findViewById(2131427948);
        textToImgLayout.setOnClickListener(this);
        faceSwapLayout.setOnClickListener(this);
        bgReplaceLayout.setOnClickListener(this);
        imgToImgLayout.setOnClickListener(this);
    }

    /**
     * Each setter skips the change while its layout field is still null, that is, before bindViews
     * has assigned it. An early call therefore does nothing instead of throwing.
     */
    public void setFaceSwapVisible(boolean visible) {
        if (faceSwapLayout != null) {
            // GONE rather than INVISIBLE takes the card out of the layout, so the remaining cards
            // close up the space.
            faceSwapLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setImgToImgVisible(boolean visible) {
        if (imgToImgLayout != null) {
            imgToImgLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTextToImgVisible(boolean visible) {
        if (textToImgLayout != null) {
            textToImgLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The dispatch matches the same ids that bindViews looked up. A view with any other id is
        // ignored.
        int id = v.getId();
        if (id == 2131427949) {
            startActivity(new Intent(getActivity(), NewTxToImgActivity.class));
        } else if (id == 2131427947) {
            startActivity(new Intent(getActivity(), SwapChooseAct.class));
        } else if (id == 2131427946) {
            startActivity(new Intent(getActivity(), BgReplaceActivity.class));
        } else if (id == 2131427948) {
            startActivity(new Intent(getActivity(), Img2ImgActivity.class));
        }
    }

}
