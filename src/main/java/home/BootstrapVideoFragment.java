package home;

import android.text.TextUtils;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lv.chatgpt.R;
import com.lv.chatgpt.util.ConfigUtil;

import app.ui.base.BaseFragment;

/**
 * Optional first page of the permission tutorial: plays the tutorial video configured under
 * BOOTSTRAP_VIDEO, in a loop, while the page is on screen. Without a configured URL it stays empty.
 */
public class BootstrapVideoFragment extends BaseFragment {
    public StyledPlayerView playerView;
    public ExoPlayer player;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bootstrap_video;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        playerView = view.findViewById(R.id.pv_bootstrap);
    }

    @Override
    public void onResume() {
        super.onResume();
        String url = ConfigUtil.getInstance().getString("BOOTSTRAP_VIDEO", "");
        if (TextUtils.isEmpty(url)) return;
        if (player == null) {
            player = new ExoPlayer.Builder(requireContext()).build();
            playerView.setUseController(false);
            playerView.setPlayer(player);
            player.setMediaItem(MediaItem.fromUri(url));
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            player.prepare();
        }
        player.play();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
