/*
 * Plays a single intro video from MediaUrls.getVideoUrl() and moves the host activity to page 1
 * when the video ends or the user taps skip. playVideo runs on every resume. It looks up the host
 * activity and replaces any existing player with a new one. A listener hides the cover and loading
 * views shortly after playback is ready. The player is paused in onPause and released in
 * onDestroy.
 */
package app.intro;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.support.DelayUtils;
import app.support.MediaUrls;
import app.ui.base.BaseFragment;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lv.chatgpt.R;
import com.lv.chatgpt.view.new_view.guide.IntroductionPageActivity;

public class IntroVideoFragment extends BaseFragment {

    public StyledPlayerView playerView = null;
    public com.google.android.exoplayer2.ExoPlayer player = null;
    public ImageView skipButton;
    public View loadingView;
    public ImageView coverImage;
    /**
     * Assigned only inside playVideo, so it is null until the first resume, and a skip tap before
     * then does nothing.
     */
    public IntroductionPageActivity activity;


    @Override
    public int getLayoutId() { return R.layout.fragment_introduction_video; }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        playerView = view.findViewById(R.id.playerView);
        // The skip button reuses the subscribe button id from the layout.
        skipButton = view.findViewById(R.id.intro_button_subscribe);
        coverImage = view.findViewById(R.id.intro_cover_image);
        loadingView = view.findViewById(R.id.intro_loading_view);
        skipButton.setOnClickListener(v -> onSkipClick(v));
    }

    private void onSkipClick(View view) {
        // Page 1 is the same page the activity moves to when the video ends.
        if (activity!=null) activity.goToPage(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player!=null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts the video from the beginning on a new player.
        playVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    public final void playVideo() {

        // Without an attached activity, no player is built and any previous player is kept.
        if (getActivity()==null) return;
        if (getActivity() instanceof IntroductionPageActivity) {
            activity = (IntroductionPageActivity) getActivity();
        }

        // The previous player is released so two players never play at once.
        if (player != null) {
            player.release();
        }
        player = new com.google.android.exoplayer2.ExoPlayer.Builder(activity)
                .setRenderersFactory(new DefaultRenderersFactory(activity))
                .setTrackSelector(new DefaultTrackSelector(activity))
                .setMediaSourceFactory(
                        new DefaultMediaSourceFactory(
                                activity
                        ))
                .build();
        // The controls are hidden, leaving only the buffering indicator over the video.
        playerView.setClickable(true);
        playerView.setUseController(false);
        playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_ALWAYS);
        playerView.setShowShuffleButton(false);
        playerView.setShowNextButton(false);
        playerView.setShowFastForwardButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowRewindButton(false);
        playerView.setControllerAutoShow(false);
        playerView.setPlayer(player);
        MediaItem mediaItem1= MediaItem.fromUri(MediaUrls.getVideoUrl());
        player.setMediaItem(mediaItem1);
        player.setPlayWhenReady(true);
        player.prepare();
        // With repeat off, playback reaches STATE_ENDED, and the listener relies on that to change
        // page.
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        player.play();
        //添加播放回调
        player.addListener(new com.google.android.exoplayer2.Player.Listener() {
            @Override
            public void onPlaybackStateChanged(@Player.State int playbackState) {
                if (playbackState == com.google.android.exoplayer2.Player.STATE_READY) {
                    //隐藏背景图片 - 延迟一段时间
                    DelayUtils.runDelayed(()->{ hideViews();}, 200L);
                }
                else if (playbackState == Player.STATE_ENDED) {
                    //视频结束进行页面跳转
                    activity.goToPage(1);
                }
                // Every state change is logged as its raw integer value.
                Log.e("视频播放状态",String.valueOf(playbackState));
            }

            private void hideViews() {
                coverImage.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }
        });
    }
}
