/*
 * Plays a list of guide videos above a horizontal thumbnail strip, then hands off to the host
 * activity's page 3. bindViews looks up the views and fetches an IntroductionViewModel scoped to
 * the host activity. initData, which uses those views and the model, fills the strip from
 * createFourOptionList(0) and wires thumbnail taps. Each onResume builds a new player from
 * createMediaItems(10000). A thumbnail tap sets userSelected and rebuilds both the strip and the
 * player from the tapped position, and each move to another item rebuilds the strip from the
 * current index. The host goes to page 3 when the list ends without a user pick, or when the next
 * button is tapped.
 */
package app.intro;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PageAdapter;
import app.ui.base.BaseFragment;
import app.support.LogUtil;
import app.support.DelayUtils;
import app.support.SceneSettings;
import app.viewmodel.IntroductionViewModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lv.chatgpt.R;
import com.lv.chatgpt.view.new_view.guide.IntroductionPageActivity;

import java.util.List;

public class VideoGuideListFragment extends BaseFragment {

    /**
     * Assigned in bindViews only when the host is an IntroductionPageActivity; the view model
     * lookup, the layout manager and every player build depend on it.
     */
    public IntroductionPageActivity activity;
    public StyledPlayerView playerView = null;
    public ImageView nextButton, themeIcon, coverImage;
    public View coverView;
    public RecyclerView thumbList;
    public PageAdapter thumbAdapter;
    public IntroductionViewModel viewModel;
    /**
     * Replaced whenever playList runs, after the previous instance is released.
     */
    public ExoPlayer player = null;
    // Set once the user picks a thumbnail; stops the automatic move to the next page
    public boolean userSelected = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_guide_list;
    }

    /**
     * The flag is set before the new player starts, so that player's ENDED callback will not
     * navigate. The strip and the playlist are then both rebuilt from the tapped position.
     */
    private void onThumbClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        userSelected = true;
        thumbAdapter.setList(viewModel.createFourOptionList(position));
        playList(viewModel.createMediaItems(position));
    }

    @Override
    public void initData() {
        // themeIcon, thumbList, viewModel and activity are read here, so bindViews must have
        // assigned them first.
        super.initData();
        if (SceneSettings.isDarkTheme()) {
            themeIcon.setBackgroundResource(R.drawable.ic_intro_big_text_limit_dark);
        } else {
            themeIcon.setBackgroundResource(R.drawable.ic_intro_big_text_limit_light);
        }
        thumbAdapter = new PageAdapter();
        thumbList.setAdapter(thumbAdapter);
        // Horizontal and not reversed, so thumbnails run left to right.
        thumbList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The first strip is built from position 0, before any playback has started.
        thumbAdapter.setList(viewModel.createFourOptionList(0));
        thumbAdapter.setOnItemClickListener(this::onThumbClick);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        if (getActivity() == null) return;
        if (getActivity() instanceof IntroductionPageActivity) {
            activity = (IntroductionPageActivity) getActivity();
        }
        // Scoping the model to the activity makes it live as long as the host, not as long as this
        // fragment.
        viewModel = new ViewModelProvider(activity).get(IntroductionViewModel.class);
        playerView = view.findViewById(R.id.pv_play);
        nextButton = view.findViewById(R.id.iv_next);
        thumbList = view.findViewById(R.id.list);
        themeIcon = view.findViewById(R.id.theme_icon);
        coverImage = view.findViewById(R.id.iv_cover_image);
        coverView = view.findViewById(R.id.view_video_cover);
        nextButton.setOnClickListener(this::onNextClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // Every resume restarts from the list that createMediaItems(10000) returns, replacing any
        // playlist chosen through a thumbnail.
        playList(viewModel.createMediaItems(10000));
    }

    public final void playList(List<MediaItem> mediaItems) {
        // Thumbnail taps and resumes both call this, so the old player is released to keep only
        // one running.
        if (player != null) {
            player.release();
        }
        player = new ExoPlayer.Builder(activity)
                .setRenderersFactory(new DefaultRenderersFactory(activity))
                .setTrackSelector(new DefaultTrackSelector(activity))
                .setMediaSourceFactory(new DefaultMediaSourceFactory(activity))
                .build();
        playerView.setClickable(true);
        playerView.setUseController(false);
        playerView.setShowBuffering(2);
        playerView.setShowShuffleButton(false);
        playerView.setShowNextButton(false);
        playerView.setShowFastForwardButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowRewindButton(false);
        playerView.setControllerAutoShow(false);
        playerView.setPlayer(player);
        // The whole list is queued, so the player steps from item to item on its own and fires
        // position discontinuities between them.
        player.setMediaItems(mediaItems);
        player.setPlayWhenReady(true);
        player.prepare();
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        player.play();
        // The covers are shown again on every rebuild, so a new playlist stays hidden until its
        // player reports ready.
        coverImage.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.VISIBLE);
        player.addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                // Runs when playback moves to another item; the strip is rebuilt around one less
                // than the new index, so index 3 calls createFourOptionList(2).
                final int index = player.getCurrentMediaItemIndex();
                thumbAdapter.setList(viewModel.createFourOptionList(index - 1));
                LogUtil.log("视频播放状态(索引)", String.valueOf(index));
            }

            private void hideCoverViews() {
                coverImage.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    case Player.STATE_READY:
                        // The 200 ms delay keeps the covers up briefly after the player becomes
                        // ready, before the video is revealed.
                        DelayUtils.postDelayed(this::hideCoverViews, 200);
                        break;
                    case Player.STATE_ENDED:
                        // Automatic advance to page 3 happens only while no thumbnail has been
                        // picked; once the flag is set, the end of a list leaves the user on this
                        // page.
                        if (!userSelected) {
                            activity.goToPage(3);
                        }
                        break;
                }
            }
        });
    }

    private void onNextClick(View view) {
        // Jumps to page 3 whether or not a thumbnail was picked.
        activity.goToPage(3);
    }

}
