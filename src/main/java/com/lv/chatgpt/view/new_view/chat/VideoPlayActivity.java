/*
 * Plays one video URL, taken from the VIDEO_PARAMS intent extra, on loop in a StyledPlayerView
 * with reduced controls. initData finds the views and reads the URL; initView then builds the
 * ExoPlayer only when the URL is non-empty. player can therefore stay null, and onPause and
 * onDestroy check for it before pausing or releasing.
 */
package com.lv.chatgpt.view.new_view.chat;

import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;

public class VideoPlayActivity extends BaseActivity
{
    //#region 参数
    //region 视频播放
    public String videoUrl = "";
    public StyledPlayerView playerView = null;
    public ExoPlayer player = null;
    //endregion

    //region View
    public ImageView closeButton;
    //endregion
    //endregion

    //region 常用方法
    /**
     * 点击关闭当前活动
     * @param v
     */
    private void onCloseClick(final View v)
    {
        finish();
    }
    //endregion

    //region 初始化方法
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_video_play;
    }

    @Override
    public void initView()
    {
        super.initView();
        // videoUrl and playerView are set in initData, which must run before this check.
        if (!videoUrl.isEmpty())
        {
            player = new ExoPlayer.Builder(this)
                    .setRenderersFactory(new DefaultRenderersFactory(this))
                    .setTrackSelector(new DefaultTrackSelector(this))
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(this)).build();
            // The controller keeps play, pause and seek but hides shuffle, next, previous,
            // fast-forward and rewind; with auto-show off, the controls appear only after a tap on
            // the clickable view.
            playerView.setClickable(true);
            playerView.setUseController(true);
            playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_ALWAYS);
            playerView.setShowShuffleButton(false);
            playerView.setShowNextButton(false);
            playerView.setShowFastForwardButton(false);
            playerView.setShowPreviousButton(false);
            playerView.setShowRewindButton(false);
            playerView.setControllerAutoShow(false);
            playerView.setPlayer(player);
            player.setMediaItem(MediaItem.fromUri(videoUrl));
            // Playback starts as soon as the item is prepared; REPEAT_MODE_ONE restarts the same
            // video each time it ends.
            player.setPlayWhenReady(true);
            player.prepare();
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.play();
        }
    }

    @Override
    public void initData()
    {
        super.initData();
        //#region View
        playerView = findViewById(R.id.player_view_video);
        closeButton = findViewById(R.id.button_back);
        closeButton.setOnClickListener(v -> onCloseClick(v));
        //endregion

        //region 参数传输
        if (getIntent() != null && getIntent().getStringExtra("VIDEO_PARAMS") != null)
        {
            // Only a non-null extra replaces the empty default.
            videoUrl = getIntent().getStringExtra("VIDEO_PARAMS");
        }
        //endregion
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // 没有视频地址时播放器未创建
        if (player != null)
        {
            // Releasing frees the player's resources; the field is not cleared afterwards.
            player.release();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (player != null)
        {
            // Pausing here is not undone by onResume, which only calls super, so on return the
            // video stays paused until the user presses play.
            player.pause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    //endregion
}
