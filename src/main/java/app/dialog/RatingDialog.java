package app.dialog;

import android.os.Bundle;

import com.lv.chatgpt.R;

/**
 * Shown at most once a day after a reply is copied: asks whether the user likes the answer; OK hands over to the listener (which opens the share card), cancel only closes.
 */
public class RatingDialog extends ConfirmDialog {

    public static RatingDialog newInstance() {
        RatingDialog dialog = new RatingDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public RatingDialog setListener(RatingListener listener) {
        super.setListener(listener);
        return this;
    }

    public interface RatingListener extends ConfirmListener {
    }

    @Override
    public int getLayoutId() {
        return R.layout.content_rating;
    }
}
