/*
 * Plays a list of intro videos with ExoPlayer above a horizontal tab strip, with a subscribe
 * button that leaves the intro. bindViews finds the host activity, the activity-scoped
 * IntroductionViewModel and the views. initData then fills the tab adapter, so it needs bindViews
 * to have run first. onResume and tab clicks both call playMediaItems, which swaps in a new player
 * for the items the view model returns. The player listener hides the cover once playback is ready
 * and rebuilds the tab list whenever playback moves to another item.
 */
package app.intro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PageAdapter;
import app.support.DelayUtils;
import app.ui.base.BaseFragment;
import app.viewmodel.IntroductionViewModel;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lv.chatgpt.R;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.view.new_view.guide.IntroductionPageActivity;

import java.util.List;

public class IntroPlaylistFragment extends BaseFragment {

    public StyledPlayerView playerView = null;
    /**
     * Replaced by a new instance on every playMediaItems call; the previous one is released first.
     */
    public com.google.android.exoplayer2.ExoPlayer player = null;
    public PageAdapter introAdapter;
    public RecyclerView tabRecyclerView;
    public ImageView subscribeButton;
    public View loadingView;
    public ImageView coverImage;
    /**
     * Set only when the host is an IntroductionPageActivity; otherwise it stays null.
     */
    public IntroductionPageActivity activity;
    public IntroductionViewModel viewModel;

    @Override
    public int getLayoutId() { return R.layout.fragment_introduction_playlist; }

    @Override
    public void initData() {
        super.initData();
        introAdapter=new PageAdapter();
        tabRecyclerView.setAdapter(introAdapter);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false));
        // The tab strip starts with the option list for position 0, before any video has moved it.
        introAdapter.setList(viewModel.createTwoOptionList(0));
        // A click rebuilds both the tab list and the playlist for the clicked position.
        introAdapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(adapter,view,position));
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // When the fragment is detached, nothing is bound and every view field stays null.
        if (getActivity() == null) return;
        if (getActivity() instanceof IntroductionPageActivity) {
            activity = (IntroductionPageActivity) getActivity();
        }
        //初始化
        viewModel = new ViewModelProvider(activity).get(IntroductionViewModel.class);
        tabRecyclerView = view.findViewById(R.id.pageTabRecyclerView);
        ViewGroup.LayoutParams lp = tabRecyclerView.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth();
        // The strip takes half the screen and is centred. For a width of 1080, w = 540 and m =
        // 270, and the right margin is 1080 - 540 - 270 = 270. For a width of 1081, w = 540 and m
        // = 270, and the right margin becomes 271, so any rounding remainder lands on the right.
        int w = screenWidth*3/6;
        int m = (screenWidth-w)/2;
        ((ViewGroup.MarginLayoutParams) lp).setMargins(m,0,screenWidth-w-m,0);
        tabRecyclerView.setLayoutParams(lp);
        playerView = view.findViewById(R.id.playerView);
        subscribeButton = view.findViewById(R.id.intro_button_subscribe);
        coverImage = view.findViewById(R.id.intro_cover_image);
        loadingView = view.findViewById(R.id.intro_loading_view);
        subscribeButton.setOnClickListener(v -> onSubscribeClick(v));
    }
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // The tabs are regenerated for the new position, and then playback is rebuilt with that
        // position's items.
        introAdapter.setList(viewModel.createTwoOptionList(position));
        List<MediaItem> media = viewModel.createTwoMediaItems(position);
        playMediaItems(media);
    }

    private void onSubscribeClick(View view) {
        if (activity != null) {
            // Finishing the activity after opening the subscription page keeps Back from returning
            // to the intro.
            NewSubscribeActivity.startFromGuide(activity,"normal_subscription",true);
            activity.finish();
        }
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
        // Each resume builds a new player rather than resuming the paused one, so playback
        // restarts from the start of these items.
        List<MediaItem> media = viewModel.createTwoMediaItems(10000);
        playMediaItems(media);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    public final void playMediaItems(List<MediaItem> media) {

        // The old player is released so it stops playing and frees its resources before the field
        // is overwritten.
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
        // The controls are hidden and only the buffering indicator shows, so the view acts as a
        // plain video surface.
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
        player.setMediaItems(media);
        player.setPlayWhenReady(true);
        player.prepare();
        // With repeat off, playback stops after the last item in the list.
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
            }

            private void hideViews() {
                coverImage.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                // This fires when playback moves between items, for example an auto-advance from
                // item 0 to item 1. The tabs are then rebuilt for the new index, 1, so the strip
                // follows the playing video.
                Player p = player;
                int mediaItemIndex = p.getCurrentMediaItemIndex();
                introAdapter.setList(viewModel.createTwoOptionList(mediaItemIndex));
            }
        });
    }
}
