/*
 * Plays one video chosen from the list of playing videos on a full-screen screen, then lets the
 * user step through the rest of that list. onCreate reads the index from the intent, removes that
 * video from the list and passes it to setUpVideo, which checks the link and the network, resets
 * the screen state and calls setVideoURI to build a fresh ExoPlayer. The player listener sets the
 * shared flag isPreparedDone and the play/pause icon, and calls nextVideo when a video ends. Two
 * handlers run beside playback: mHandler hides the controls after a delay, and mSleepHandler
 * counts down a premium sleep timer that closes the screen at zero.
 */
package com.bt42.drawingcourse;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bt42.drawingcourse.databinding.ActivityVidPlayerVerticalBinding;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.bt42.drawingcourse.libs.utils.ApplicationUtils;
import com.bt42.drawingcourse.libs.utils.StringUtils;
import com.bt42.drawingcourse.manager.AppDataManager;
import com.bt42.drawingcourse.model.VidModel;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

public class CoursePlayerVerticalActivity extends BaseAppFragmentActivity<ActivityVidPlayerVerticalBinding> implements View.OnClickListener {
    /**
     * Posts only the delayed hiding of the controls, so every removeCallbacksAndMessages(null) on
     * it cancels a pending hide.
     */
    private final Handler mHandler = new Handler();
    /**
     * Carries the one-second sleep-timer ticks; onDestroy clears it so no tick touches the views
     * after the screen is gone.
     */
    private final Handler mSleepHandler = new Handler();
    /**
     * The playing list after the started video was removed from it; mCurrentIndex indexes into it.
     */
    private ArrayList<VidModel> mListVideos;
    private VidModel mModel;
    /**
     * Holds the intent index only during onCreate; it is then set to -1, so the first next plays
     * item 0 and the first prev plays the last item.
     */
    private int mCurrentIndex;
    /**
     * True only after the user paused with the play button; it stops onDoWhenResume from
     * restarting a video the user chose to pause.
     */
    private boolean isActionFromUser;
    /**
     * Set whenever playback is paused, by the user or by onPause; the play button resumes only
     * while this is set.
     */
    private boolean isPauseVideo;
    /**
     * True from STATE_READY until the video ends, goes idle or fails; it gates tap-to-show
     * controls, play-button resume and seekBy.
     */
    private boolean isPreparedDone;
    /**
     * Remaining sleep time in milliseconds, lowered by 1000 on each tick.
     */
    private long mSaveSleepTime;
    /**
     * Both the player and its listener are rebuilt for each video; the listener is kept so
     * onReleaseVideo can detach it.
     */
    private ExoPlayer player;
    private Player.Listener playerListener;

    @Override
    protected void onDoBeforeSetView() {
        super.onDoBeforeSetView();
        // Android accepts requestFeature only before the content view is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected ActivityVidPlayerVerticalBinding getViewBinding() {
        return ActivityVidPlayerVerticalBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The -1 default makes a missing extra fail the range check below.
            mCurrentIndex = intent.getIntExtra("KEY_INDEX", -1);
        }
        ArrayList<VidModel> mListPlaying = mTotalMng.getListPlayingVideos();
        int listSize = 0;
        if (mListPlaying != null) {
            listSize = mListPlaying.size();
        }
        // Any bad state closes the screen; for example, a list of 3 with index 3 is rejected.
        if (listSize == 0 || mCurrentIndex < 0 || mCurrentIndex >= listSize) {
            showToast(R.string.info_play_video_error);
            backToHome();
            return;
        }
        setOnClick();
        startSleepMode();
        initOpenAds();
        // The started video is taken out; the rest is browsed with next/prev
        VidModel model = mListPlaying.remove(mCurrentIndex);
        mListVideos = mListPlaying;
        mCurrentIndex = -1;

        // The listener reads mModel at tap time, so a like applies to whichever video is current;
        // the null check covers taps before setUpVideo stores a model.
        viewBinding.btnFavourite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (mModel != null) {
                    updateFavorite(mModel, true);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (mModel != null) {
                    updateFavorite(mModel, false);
                }
            }
        });
        setUpVideo(model);
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();
    }

    private void startSleepMode() {
        // The stored remaining time drives the timer only for premium users with a positive value;
        // otherwise tvSleepInfo stays hidden.
        this.mSaveSleepTime = AppDataManager.getInstance(this).getCurrentTime();
        if (isPremium && mSaveSleepTime > 0) {
            viewBinding.tvSleepInfo.setVisibility(View.VISIBLE);
            startCountSleep();
        }
    }

    @Override
    public void notifyFavorite(long courseId, boolean isFav) {
        super.notifyFavorite(courseId, isFav);
        // After the base handling, the favourite change is also sent as a broadcast.
        sendFavBroadcast(courseId, isFav);
    }

    // Video
    private void setUpVideo(VidModel model) {
        String urlPlay = model.getLinkPlay(this);
        // Both the resolved play link and the raw link must be present, or the screen closes;
        // being offline also closes it, even when reached through next or prev.
        if (urlPlay == null || TextUtils.isEmpty(model.getLink())) {
            showToast(R.string.info_play_video_error);
            backToHome();
            return;
        }
        if (!ApplicationUtils.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            backToHome();
            return;
        }
        this.mModel = model;
        // These resets start each video fresh: isPreparedDone false blocks seeking and play-resume
        // until the player reports READY.
        isActionFromUser = false;
        viewBinding.btnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
        viewBinding.btnFavourite.setLiked(model.isFavorite());
        isPreparedDone = false;
        // Loading mode also hides the controls and paints the tap layer black.
        showLoading(true);
        String name = !TextUtils.isEmpty(model.getName()) ? model.getName() : getString(R.string.app_name);
        viewBinding.tvTitle.setText(name);
        // The old player is released here and again in setVideoURI; the second call finds no
        // player and does nothing.
        onReleaseVideo();
        setVideoURI(urlPlay);
    }

    public void setOnClick() {
        viewBinding.btnBack.setOnClickListener(this);
        viewBinding.btnPlay.setOnClickListener(this);
        viewBinding.imgFake.setOnClickListener(this);
        viewBinding.btnNext.setOnClickListener(this);
        viewBinding.btnPrev.setOnClickListener(this);
        viewBinding.btnForward.setOnClickListener(this);
        viewBinding.btnReplay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            backToHome();
        } else if (id == R.id.img_fake) {
            // Tapping the video area shows the controls only once the player is prepared, and
            // hides them again after 1.5 s.
            if (isPreparedDone) {
                showControl(true);
                autoHideControl();
            }
        } else if (id == R.id.btn_play) {
            try {
                // Before the player is ready, for example after an error, Play rebuilds the same
                // video through setUpVideo.
                if (!isPreparedDone) {
                    setUpVideo(this.mModel);
                } else {
                    // Pausing cancels any pending auto-hide, so the controls stay visible while
                    // paused.
                    if (this.isPlaying()) {
                        isPauseVideo = true;
                        isActionFromUser = true;
                        onPauseVideo();
                        mHandler.removeCallbacksAndMessages(null);
                        showControl(true);
                        viewBinding.btnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
                    } else if (isPauseVideo) {
                        isPauseVideo = false;
                        isActionFromUser = false;
                        viewBinding.btnPlay.setText(Html.fromHtml(getString(R.string.icon_pause_outline)));
                        this.onPlayVideo();
                        autoHideControl();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.btn_next) {
            nextVideo(1);
        } else if (id == R.id.btn_prev) {
            nextVideo(-1);
        } else if (id == R.id.btn_forward) {
            // Forward and replay jump 10 s each way through seekBy.
            seekBy(1, 10000);
        } else if (id == R.id.btn_replay) {
            seekBy(-1, 10000);
        }
    }

    /**
     * Steps through mListVideos with wrap-around; with an empty or released list nothing happens.
     */
    public void nextVideo(int direction) {
        try {
            int total = mListVideos != null ? mListVideos.size() : 0;
            if (total > 0) {
                mCurrentIndex += direction;
                // Example with 3 items: index -1 with prev gives -2, which wraps to 2; index 2
                // with next gives 3, which wraps to 0.
                if (mCurrentIndex < 0) {
                    mCurrentIndex = total - 1;
                }
                if (mCurrentIndex >= total) {
                    mCurrentIndex = 0;
                }
                setUpVideo(mListVideos.get(mCurrentIndex));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void autoHideControl() {
        // Cancelling first means repeated taps restart the 1.5 s window instead of stacking hides.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> showControl(false), 1500);
    }

    private void showLoading(boolean show) {
        viewBinding.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        viewBinding.imgFake.setBackgroundColor(show ? Color.BLACK : Color.TRANSPARENT);
        // The controls are shown exactly when loading is not.
        showControl(!show);
    }

    private void showControl(boolean show) {
        viewBinding.layoutControl.setVisibility(show ? View.VISIBLE : View.GONE);
        viewBinding.imgOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
        viewBinding.layoutHeader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean backToHome() {
        this.finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the sleep ticks first, so no timer callback can finish the screen or touch views
        // during teardown.
        mSleepHandler.removeCallbacksAndMessages(null);
        try {
            if (mListVideos != null) {
                mListVideos.clear();
                mListVideos = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mHandler.removeCallbacksAndMessages(null);
        onReleaseVideo();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Only a video that is actually playing is marked paused, so resume restarts just that
            // case.
            isPausing = true;
            if (this.isPlaying()) {
                isPauseVideo = true;
                this.onPauseVideo();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDoWhenResume() {
        super.onDoWhenResume();
        try {
            // Only lifecycle pauses are undone; if the user paused (isActionFromUser true),
            // leaving and returning keeps the video paused.
            if (isPauseVideo && !isActionFromUser) {
                isPauseVideo = false;
                this.onPlayVideo();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void seekBy(int direction, long distance) {
        try {
            // Seeking is ignored until the player is prepared and while the loading spinner shows.
            if (isPreparedDone && direction != 0 && viewBinding.progressBar.getVisibility() != View.VISIBLE) {
                long position = this.getCurrentPosition();
                long max = this.getDuration();
                // Example: at 5,000 ms, replay gives -5,000, which is clamped to 0; at 58,000 of
                // 60,000, forward gives 68,000, which becomes 59,000.
                long seekTo = position + direction * (distance);
                if (seekTo <= 0) {
                    seekTo = 0;
                }
                if (seekTo > max) {
                    seekTo = max - 1000;
                }
                this.seekTo(seekTo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each tick reschedules itself, so one chain runs about 1 s apart and writes the remaining
     * time back through mTotalMng on every tick.
     */
    private void startCountSleep() {
        try {
            if (this.mSaveSleepTime > 0) {
                mSleepHandler.postDelayed(() -> {
                    mSaveSleepTime -= 1000;
                    AppLog.e("COURSE_APPS", "======>mSaveSleepTime=" + mSaveSleepTime);
                    viewBinding.tvSleepInfo.setText(StringUtils.getStringTimer(mSaveSleepTime));
                    mTotalMng.setCurrentTime(mSaveSleepTime);
                    // Example: 3,000 ms remaining ticks to 2,000, then 1,000, then 0, and then
                    // shows the toast and finishes the screen after about 3 s.
                    if (mSaveSleepTime <= 0) {
                        showToastWithLongTime(R.string.info_out_of_sleep_timer);
                        backToHome();
                    } else {
                        startCountSleep();
                    }
                }, 1000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when no player exists, so repeated calls from setUpVideo, setVideoURI and
     * onDestroy are harmless.
     */
    private void onReleaseVideo() {
        try {
            if (player != null) {
                if (playerListener != null) {
                    // The listener is detached before stop(), so the released player's state
                    // changes reach no screen code.
                    player.removeListener(playerListener);
                    playerListener = null;
                }
                player.stop();
                player.release();
                // Unbinding the view keeps it from holding the released player.
                viewBinding.videoView.setPlayer(null);
                player = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * These wrappers return 0, false or no-op without a player, so callers need no null checks.
     */
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(long value) {
        if (player != null) {
            player.seekTo(value);
        }
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void onPauseVideo() {
        if (player != null) {
            player.pause();
        }
    }

    public void onPlayVideo() {
        if (player != null) {
            player.play();
        }
    }

    private void setUpListenerPlayer() {
        playerListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Ending advances to the next video; going idle after an error waits for play.
                // With an empty list nextVideo does nothing, which leaves the play icon showing
                // with isPreparedDone false.
                if (state == Player.STATE_ENDED || state == Player.STATE_IDLE) {
                    viewBinding.btnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
                    isPreparedDone = false;
                    mHandler.removeCallbacksAndMessages(null);
                    showControl(true);
                    if (state == Player.STATE_ENDED) nextVideo(1);
                } else if (state == Player.STATE_READY) {
                    showLoading(false);
                    isPreparedDone = true;
                    viewBinding.btnPlay.setText(Html.fromHtml(getString(R.string.icon_pause_outline)));
                    onPlayVideo();
                    viewBinding.videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    autoHideControl();
                }
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                // After an error isPreparedDone is false, so the next tap on Play rebuilds the
                // video through setUpVideo.
                showLoading(false);
                viewBinding.btnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
                isPreparedDone = false;
                showToast(R.string.info_play_video_error);
            }
        };
        player.addListener(playerListener);
    }

    private void setVideoURI(String url) {
        // Builds an HTTP source factory with a custom user agent and with redirects between http
        // and https allowed.
        onReleaseVideo();
        String userAgent = Util.getUserAgent(this, "CourseApp");
        final DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        dataSourceFactory.setUserAgent(userAgent);
        dataSourceFactory.setAllowCrossProtocolRedirects(true);
        dataSourceFactory.setTransferListener(null);
        try {
            MediaSource videoSource = createMediaSource(url, dataSourceFactory);
            // The player's own seek increments match the 10 s used by seekBy.
            player = new SimpleExoPlayer.Builder(this)
                    .setSeekForwardIncrementMs(10000)
                    .setSeekBackIncrementMs(10000)
                    .build();
            // The listener is attached before prepare, so no state change from loading is missed.
            setUpListenerPlayer();
            viewBinding.videoView.setPlayer(player);
            player.setPlayWhenReady(true);
            // With resetPosition true, each video starts from the beginning.
            player.setMediaSource(videoSource, true);
            player.prepare();
        } catch (Exception ex) {
            ex.printStackTrace();
            backToHome();
        }
    }

    /**
     * Picks the source type from the URI as inferred by ExoPlayer, for example a .m3u8 path gives
     * HLS; any other inferred type, or an exception, returns null.
     */
    private MediaSource createMediaSource(String mLinkUrl, DefaultHttpDataSource.Factory dataSourceFactory) {
        try {
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(mLinkUrl));
            int type = Util.inferContentType(Uri.parse(mLinkUrl));
            if (type == C.TYPE_HLS) {
                // HLS stream
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            } else if (type == C.TYPE_OTHER) {
                // Progressive (plain file) stream
                return new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(mediaItem);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
