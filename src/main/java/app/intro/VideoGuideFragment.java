/*
 * Plays one intro video and then hands off to the host activity's page 2. Each onResume builds a
 * fresh ExoPlayer for the guide video URL and attaches it to the player view with every control
 * hidden. A theme-specific image and a cover view stay on top until the player reports ready, and
 * are hidden 200 ms later. The host moves to page 2 when the video ends or the next button is
 * tapped. onPause only pauses the player and onDestroy releases it, so each return to the screen
 * starts the video over.
 */
package app.intro;

import android.view.View;
import android.widget.ImageView;

import app.ui.base.BaseFragment;
import app.support.DelayUtils;
import app.support.MediaUrls;
import app.support.SceneSettings;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lv.chatgpt.R;
import com.lv.chatgpt.view.new_view.guide.IntroductionPageActivity;

public class VideoGuideFragment extends BaseFragment {

    /**
     * Assigned in playVideo only when the host is an IntroductionPageActivity; onBackClick checks
     * it for null because a tap can arrive before it is set.
     */
    public IntroductionPageActivity activity;
    public StyledPlayerView playerView = null;
    public ImageView nextButton, themeIcon;
    public View coverView;
    /**
     * Replaced on every playVideo call, with the previous instance released first so only one
     * player exists at a time.
     */
    public ExoPlayer player = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_guide;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        playerView = view.findViewById(R.id.pv_play);
        nextButton = view.findViewById(R.id.iv_next);
        themeIcon = view.findViewById(R.id.iv_cover_image);
        coverView = view.findViewById(R.id.view_video_cover);
        // Picks the artwork variant matching the current dark or light theme.
        if (SceneSettings.isDarkTheme()) {
            themeIcon.setBackgroundResource(R.drawable.ic_intro_big_text_concat_dark);
        } else {
            themeIcon.setBackgroundResource(R.drawable.ic_intro_big_text_concat_light);
        }
        nextButton.setOnClickListener(this::onBackClick);
    }

    public final void playVideo() {
        if (getActivity() == null) return;
        if (getActivity() instanceof IntroductionPageActivity) {
            activity = (IntroductionPageActivity) getActivity();
        }
        // playVideo runs on every resume, so the player built before a pause must be released
        // before a new one replaces it.
        if (player != null) {
            player.release();
        }
        player = new ExoPlayer.Builder(activity)
                .setRenderersFactory(new DefaultRenderersFactory(activity))
                .setTrackSelector(new DefaultTrackSelector(activity))
                .setMediaSourceFactory(new DefaultMediaSourceFactory(activity))
                .build();
        playerView.setClickable(true);
        // With the controller disabled, the view shows only the video; the button flags keep the
        // controller bare even if it is enabled again.
        playerView.setUseController(false);
        // 2 is the view's always-show-buffering mode, so a spinner appears whenever playback is
        // buffering.
        playerView.setShowBuffering(2);
        playerView.setShowShuffleButton(false);
        playerView.setShowNextButton(false);
        playerView.setShowFastForwardButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowRewindButton(false);
        playerView.setControllerAutoShow(false);
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(MediaUrls.getGuideVideoUrl()));
        player.setPlayWhenReady(true);
        player.prepare();
        // With repeat off, playback can reach STATE_ENDED, which the listener uses to leave the
        // page.
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        player.play();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    case Player.STATE_READY:
                        // The 200 ms delay keeps the cover up briefly after the player becomes
                        // ready, before the video is revealed.
                        DelayUtils.postDelayed(this::hideCoverViews, 200);
                        break;
                    case Player.STATE_ENDED:
                        // A finished video advances the host to page 2, the same target as the
                        // next button.
                        activity.goToPage(2);
                        break;
                }
            }

            private void hideCoverViews() {
                themeIcon.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wired to the next button despite its name; it skips to page 2 without waiting for the video
     * to end.
     */
    private void onBackClick(View view) {
        if (activity != null) {
            activity.goToPage(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's resources; the field still points at the released instance
        // afterwards.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Only pauses playback, because onResume builds a new player rather than resuming this
            // one.
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playVideo();
    }

}
