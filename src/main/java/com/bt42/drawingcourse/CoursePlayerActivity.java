/*
 * Plays one video from the playing list in a full-screen ExoPlayer view with its own overlay
 * controls, a list of the other videos, a favourite toggle, an orientation switch, a sleep
 * countdown for premium users and a delayed premium hint for everyone else. onCreate checks the
 * requested index, takes the chosen item out of the list when there are others, and hands the rest
 * to the adapter. setUpVideo then validates the link, resets the screen state, and lets
 * setVideoURI build a fresh player. The player listener drives the screen from then on: READY
 * enables seeking, starts the auto-hide and the one-second position poll, and ENDED moves to the
 * next item. Each Handler carries one kind of delayed task, so clearing one never cancels another,
 * and onDestroy clears them all before releasing the player.
 */
package com.bt42.drawingcourse;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bt42.drawingcourse.adapter.VidAdapter;
import com.bt42.drawingcourse.databinding.ActivityVidPlayerBinding;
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
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;

public class CoursePlayerActivity extends BaseAppFragmentActivity<ActivityVidPlayerBinding> implements View.OnClickListener, SessionManagerListener<CastSession> {

  /**
   * Carries only the delayed hiding of the controls; it is cleared wherever the controls must stay
   * visible, such as a user pause or the end of playback.
   */
  private final Handler mHandler = new Handler();
  /**
   * Carries the position poll from autoCheckSeek, which stops rescheduling itself once
   * isPreparedDone turns false.
   */
  private final Handler mSeekHandler = new Handler();
  /**
   * Carries the delayed switch back to sensor orientation scheduled by autoSetSensor.
   */
  private final Handler mSensorHandler = new Handler();
  /**
   * Carries the sleep countdown only.
   */
  private final Handler mSleepHandler = new Handler();
  /**
   * Carries the delayed premium hint, so clearing it leaves the sleep countdown running.
   */
  private final Handler mPremiumHandler = new Handler();
  /**
   * True after a pause from the play button or from onPause; the play button resumes playback only
   * while this is set.
   */
  private boolean isPauseVideo;
  /**
   * True only after the user paused with the play button, which stops onDoWhenResume from
   * restarting playback; setUpVideo and a play-button resume clear it.
   */
  private boolean isActionFromUser;
  /**
   * Set when the player reaches READY and cleared for a new video, idle, end or error; seeking,
   * the overlay tap and the position poll all check it.
   */
  private boolean isPreparedDone;
  /**
   * Index in mListVideos of the current video, or -1 after onCreate removed the opened item, so
   * next lands on 0 and previous wraps to the last item.
   */
  private int mCurrentIndex;
  private boolean isPortrait = true;
  private VidModel mModel;
  private VidAdapter mAdapter;
  private ArrayList<VidModel> mListVideos;
  /**
   * Remaining sleep time, lowered by 1000 on each one-second tick of mSleepHandler.
   */
  private long mSaveSleepTime;
  /**
   * Built anew for each video in setVideoURI and set to null by onReleaseVideo; the wrapper
   * methods below return 0 or false while it is null.
   */
  private ExoPlayer player;

  @Override
  protected void onDoBeforeSetView() {
    super.onDoBeforeSetView();
    // Window features must be requested before content is set, so this runs in the hook that
    // precedes setting the view.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  protected ActivityVidPlayerBinding getViewBinding() {
    return ActivityVidPlayerBinding.inflate(getLayoutInflater());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    if (intent != null) {
      // A missing extra gives -1, which the range check below rejects.
      mCurrentIndex = intent.getIntExtra("KEY_INDEX", -1);
    }

    ArrayList<VidModel> listPlayingVideos = mTotalMng.getListPlayingVideos();
    int length = listPlayingVideos != null ? listPlayingVideos.size() : 0;
    // With no list or an out-of-range index, backToHome finishes the activity, because isPortrait
    // is still true at this point.
    if (length == 0 || mCurrentIndex < 0 || mCurrentIndex >= length) {
      showToast(R.string.info_play_video_error);
      backToHome();
      return;
    }

    setOnClick();

    viewBinding.seekBar1.setOnSeekChangeListener(new OnSeekChangeListener() {
      @Override
      public void onSeeking(SeekParams seekParams) {

      }

      @Override
      public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        // Seeks only when the touch is released; progress is a 0–100 percentage, so a 200000 ms
        // video at 25.0 seeks to 50000 ms. A duration that is not positive (ExoPlayer reports an
        // unknown one as a negative constant) resets the bar instead.
        try {
          if (isPreparedDone) {
            long duration = getDuration();
            if (duration > 0) {
              float seekTo = duration * seekBar.getProgressFloat() / 100;
              seekTo(((int) seekTo));
            }
            else {
              viewBinding.seekBar1.setProgress(0);
            }
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    startSleepMode();

    setUpRecyclerViewAsListView(viewBinding.recyclerViewVideo);

    VidModel model;
    // With several videos the opened one is removed, so the list shows only the others, and the
    // index becomes -1. With exactly one, it stays at index 0, so next and previous both wrap back
    // to it.
    if (length == 1) { //last video; not remove video
      model = listPlayingVideos.get(mCurrentIndex);
    }
    else {
      model = listPlayingVideos.remove(mCurrentIndex);
      mCurrentIndex = -1;
    }

    setUpInfo(listPlayingVideos);
    setUpGoogleCast(this);

    // Non-premium users see the premium button pulse two seconds after opening, if still in
    // portrait.
    if (!isPremium) {
      mPremiumHandler.postDelayed(this::showPremium, 2000);
    }

    // Both callbacks act on whichever video is current, and do nothing before setUpVideo has
    // accepted one.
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
    // Applies the layout for the orientation the screen opened in; later changes arrive through
    // onConfigurationChanged.
    processConfigLayout(getResources().getConfiguration());
  }

  @Override
  public void onDoWhenDone() {
    super.onDoWhenDone();

  }

  /**
   * Runs from mPremiumHandler; for a premium user or in landscape it only drops any further
   * pending hint posts.
   */
  private void showPremium() {
    if (!isPremium && isPortrait) {
      viewBinding.btnPremium.setVisibility(View.VISIBLE);
      viewBinding.btnPremium.setDuration(150);
      viewBinding.btnPremium.toggle();
      viewBinding.btnPremium.setOnClickListener(v -> {
        if (viewBinding.btnPremium.isHeartBeating()) {
          viewBinding.btnPremium.stop();
        }
        isLoadAgainOpenAds = true;
        goToPremium(null);
      });
    }
    else {
      mPremiumHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Reads the stored remaining time; only premium users with a positive value see the countdown
   * label and get ticks.
   */
  private void startSleepMode() {
    mSaveSleepTime = AppDataManager.getInstance(this).getCurrentTime();
    if (!isPremium || mSaveSleepTime <= 0) {
      return;
    }
    viewBinding.tvSleepInfo.setVisibility(View.VISIBLE);
    startCountSleep();
  }

  private void setUpInfo(ArrayList<VidModel> listModels) {
    mListVideos = listModels;
    mAdapter = new VidAdapter(this, mListVideos, 1);
    // A tapped row takes its index from indexOf, which finds the first equal item, and that video
    // starts through setUpVideo.
    mAdapter.setListener(model -> {
      mCurrentIndex = mListVideos.indexOf(model);
      setUpVideo(model);
    });
    mAdapter.setOnFavoriteListener(this::updateFavorite);
    viewBinding.recyclerViewVideo.setAdapter(mAdapter);
  }

  @Override
  public void notifyFavorite(long id, boolean isFavorite) {
    // The manager updates the flag in this list and returns the changed row's index, or a negative
    // value when absent, in which case no row is refreshed.
    int index = mTotalMng.updateFavoriteForId(mListVideos, id, isFavorite);

    // View changes go through runOnUiThread so this method can be called from any thread; the like
    // button changes only if the changed id is the current video.
    runOnUiThread(() -> {
      VidAdapter adapter = mAdapter;
      if (adapter != null && index >= 0) {
        adapter.notifyItemChanged(index);
      }
      if (mModel != null && mModel.id == id) {
        viewBinding.btnFavourite.setLiked(isFavorite);
      }
    });
    sendFavBroadcast(id, isFavorite);
  }

  private void setUpVideo(VidModel model) {
    String linkPlay = model != null ? model.getLinkPlay(this) : "";
    if (model == null || TextUtils.isEmpty(linkPlay)) {
      showToast(R.string.info_play_video_error);
      backToHome();
      return;
    }

    // Only links starting with "http" need a connection, so a local link still plays offline.
    if (!ApplicationUtils.isOnline(this) && linkPlay.startsWith("http")) {
      showToast(R.string.info_lose_internet);
      backToHome();
      return;
    }

    // The model is recorded only after both checks pass, so a rejected link leaves the previous
    // mModel for the favourite button and for retries.
    mModel = model;
    isActionFromUser = false;
    viewBinding.btnFavourite.setLiked(model.isFavorite());

    // The play icon shows until READY swaps in the pause icon, and showLoading(true) hides the
    // controls meanwhile.
    viewBinding.btnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
    isPreparedDone = false;
    showLoading(true);

    String title = !TextUtils.isEmpty(model.getName()) ? model.getName() : getString(R.string.app_name);
    viewBinding.tvTitle.setText(title);
    // The old player is released before the new source is built, so two players never overlap.
    onReleaseVideo();

    setVideoURI(linkPlay);
  }

  public void setOnClick() {
    viewBinding.btnBack.setOnClickListener(this);
    viewBinding.btnPlay.setOnClickListener(this);
    viewBinding.btnExpand.setOnClickListener(this);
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
    }
    else if (id == R.id.img_fake) {
      if (isPreparedDone) {
        showControl(true);
        autoHideControl();
      }
    }
    else if (id == R.id.btn_play) {
      try {
        // Before READY, or after an end or error, a tap reloads the current video instead of
        // toggling.
        if (!isPreparedDone) {
          setUpVideo(mModel);
          return;
        }

        if (isPlaying()) {
          // A user pause sets isActionFromUser so returning to the app does not resume, and
          // cancels auto-hide so the controls stay up.
          isPauseVideo = true;
          isActionFromUser = true;
          onPauseVideo();
          mHandler.removeCallbacksAndMessages(null);
          showControl(true);
          viewBinding.btnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
        }
        else if (isPauseVideo) {
          isPauseVideo = false;
          isActionFromUser = false;
          viewBinding.btnPlay.setText(Html.fromHtml(getString(R.string.icon_pause_outline)));
          onPlayVideo();
          autoHideControl();
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    else if (id == R.id.btn_expand) {
      try {
        // The forced orientation triggers onConfigurationChanged, whose layout pass schedules the
        // return to sensor rotation three seconds later.
        if (isPortrait) {
          isPortrait = false;
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
          isPortrait = true;
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    else if (id == R.id.btn_next) {
      nextVideo(1);
    }
    else if (id == R.id.btn_prev) {
      nextVideo(-1);
    }
    else if (id == R.id.btn_forward) {
      seekBy(1, 10000); //10s
    }
    else if (id == R.id.btn_replay) {
      seekBy(-1, 10000); //-10s
    }
  }

  /**
   * Moves by the given offset with wrap-around: with 4 items, index 3 plus 1 gives 0, and index 0
   * minus 1 gives 3.
   */
  public void nextVideo(int position) {
    try {
      int length = mListVideos != null ? mListVideos.size() : 0;
      if (length > 0) {
        mCurrentIndex = mCurrentIndex + position;

        if (mCurrentIndex < 0) {
          mCurrentIndex = length - 1;
        }

        if (mCurrentIndex >= length) {
          mCurrentIndex = 0;
        }

        VidModel model = mListVideos.get(mCurrentIndex);
        setUpVideo(model);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Restarts a three-second timer; repeated calls keep only the latest hide.
   */
  private void autoHideControl() {
    mHandler.removeCallbacksAndMessages(null);
    mHandler.postDelayed(() -> showControl(false), 3000);
  }

  /**
   * Once a second, writes position and duration to the labels and the bar as a percentage, for
   * example 30000 of 120000 ms gives 25. It reschedules itself only while prepared.
   */
  private void autoCheckSeek() {
    mSeekHandler.postDelayed(() -> {
      try {
        if (isPreparedDone) {
          long current = getCurrentPosition();
          viewBinding.tvCurrentTime.setText(getStringFromMillis(current));
          long duration = getDuration();
          viewBinding.tvDuration.setText(getStringFromMillis(duration));

          if (duration > 0) {
            viewBinding.seekBar1.setProgress(((int) (((float) current / duration) * 100)));
          }
          autoCheckSeek();
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }, 1000);
  }

  /**
   * The spinner and the controls are shown oppositely, and a black backing covers the video area
   * while loading.
   */
  private void showLoading(boolean isShow) {
    viewBinding.progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    viewBinding.imgFake.setBackgroundColor(isShow ? Color.BLACK : Color.TRANSPARENT);
    showControl(!isShow);
  }

  private void showControl(boolean isShow) {
    viewBinding.layoutBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
    viewBinding.layoutControl.setVisibility(isShow ? View.VISIBLE : View.GONE);
    viewBinding.imgOverlay.setVisibility(isShow ? View.VISIBLE : View.GONE);
    viewBinding.layoutHeader.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  /**
   * In landscape, back first returns to portrait and schedules sensor rotation instead of leaving;
   * only a back press in portrait finishes.
   */
  @Override
  public boolean backToHome() {
    if (!isPortrait) {
      isPortrait = true;
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      autoSetSensor();
      return true;
    }

    finish();
    return true;
  }

  @Override
  protected void onDestroy() {
    // Every pending delayed task is removed before the views and the player go away, so no tick
    // touches a destroyed screen.
    mSleepHandler.removeCallbacksAndMessages(null);
    mPremiumHandler.removeCallbacksAndMessages(null);
    viewBinding.btnPremium.stop();
    try {
      viewBinding.recyclerViewVideo.setAdapter(null);
      if (mListVideos != null) {
        mListVideos.clear();
        mListVideos = null;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    mSensorHandler.removeCallbacksAndMessages(null);
    mSeekHandler.removeCallbacksAndMessages(null);
    mHandler.removeCallbacksAndMessages(null);
    onReleaseVideo();

    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      // Only a video that was actually playing is marked paused; isActionFromUser is left false,
      // so onDoWhenResume restarts it.
      this.isPausing = true;
      if (isPlaying()) {
        isPauseVideo = true;
        onPauseVideo();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDoWhenResume() {
    super.onDoWhenResume();
    try {
      // Restarts playback only after a pause the user did not make with the play button.
      if (isPauseVideo && !isActionFromUser) {
        isPauseVideo = false;
        onPlayVideo();
      }

      // Pending hints are cleared first, so repeated resumes post at most one.
      mPremiumHandler.removeCallbacksAndMessages(null);
      if (!isPremium) {
        mPremiumHandler.postDelayed(this::showPremium, 2000);
      }
      else {
        viewBinding.btnPremium.setVisibility(View.INVISIBLE);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    processConfigLayout(newConfig);
  }

  /**
   * Keeps isPortrait in step with the real orientation, which also covers rotations not started by
   * the expand button.
   */
  private void processConfigLayout(Configuration newConfig) {
    if (newConfig == null) {
      return;
    }

    try {
      // In landscape the video fills the parent and the premium hint is stopped and hidden; both
      // branches then rebuild the banner, refresh open ads and schedule sensor rotation.
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        viewBinding.btnExpand.setText(Html.fromHtml(getString(R.string.icon_exit_full_screen)));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        viewBinding.layoutVideo.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsVideo = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        viewBinding.videoView.setLayoutParams(paramsVideo);

        mPremiumHandler.removeCallbacksAndMessages(null);
        viewBinding.btnPremium.stop();
        viewBinding.btnPremium.setVisibility(View.INVISIBLE);

        isPortrait = false;

        if (mLayoutAds != null) {
          mLayoutAds.removeAllViews();
          setUpLayoutBanner();
        }

        checkInitOpenAds();
        autoSetSensor();
      }
      else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        viewBinding.btnExpand.setText(Html.fromHtml(getString(R.string.icon_full_screen)));

        // In portrait the video area takes the fixed height from video_height_portrait_mode, and
        // non-premium users get the hint posted again.
        RelativeLayout.LayoutParams paramsBound = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.video_height_portrait_mode));
        viewBinding.layoutVideo.setLayoutParams(paramsBound);

        RelativeLayout.LayoutParams paramsVideo = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.video_height_portrait_mode));
        viewBinding.videoView.setLayoutParams(paramsVideo);

        if (!isPremium) {
          mPremiumHandler.removeCallbacksAndMessages(null);
          mPremiumHandler.postDelayed(this::showPremium, 2000);
        }

        isPortrait = true;

        if (mLayoutAds != null) {
          mLayoutAds.removeAllViews();
          setUpLayoutBanner();
        }

        checkInitOpenAds();
        autoSetSensor();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the open-ads manager if there is none; otherwise destroys its current state and
   * fetches again, but only for non-premium users who are online.
   */
  private void checkInitOpenAds() {
    try {
      if (openAdsManager == null) {
        initOpenAds();
        return;
      }

      openAdsManager.onDestroy();
      if (!isPremium && ApplicationUtils.isOnline(this)) {
        openAdsManager.fetchOpenAdsInApp();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * After three seconds the forced orientation gives way to sensor rotation; earlier pending
   * requests are removed so only the latest counts.
   */
  private void autoSetSensor() {
    try {
      mSensorHandler.removeCallbacksAndMessages(null);
      mSensorHandler.postDelayed(() -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR), 3000);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void seekBy(int step, long milliseconds) {
    // step gives the direction: 1 seeks forward, -1 seeks back
    try {
      // Skips are ignored before READY and while the loading spinner is visible.
      if (isPreparedDone && step != 0 && viewBinding.progressBar.getVisibility() != View.VISIBLE) {
        long current = getCurrentPosition();
        long duration = getDuration();

        // step times milliseconds gives a signed offset; for example, at 5000 ms a -10000 ms step
        // gives -5000, clamped to 0.
        long seekTo = current + step * milliseconds;

        if (seekTo <= 0) {
          seekTo = 0;
        }

        // Past the end, the target becomes one second before the end: at 55000 ms of a 60000 ms
        // video, +10000 gives 65000, which becomes 59000.
        if (seekTo > duration) {
          seekTo = duration - 1000;
        }

        seekTo(seekTo);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Each tick lowers the time by 1000, shows it, and writes it through mTotalMng; at zero it shows
   * a long toast and finishes, otherwise it schedules the next tick.
   */
  private void startCountSleep() {
    try {
      if (mSaveSleepTime <= 0) {
        return;
      }

      mSleepHandler.postDelayed(() -> {
        mSaveSleepTime = mSaveSleepTime - 1000;
        viewBinding.tvSleepInfo.setText(StringUtils.getStringTimer(mSaveSleepTime));
        mTotalMng.setCurrentTime(mSaveSleepTime);
        if (mSaveSleepTime <= 0) {
          showToastWithLongTime(R.string.info_out_of_sleep_timer);
          finish();
        }
        else {
          startCountSleep();
        }

      }, 1000);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Starting or resuming a Cast session closes the player; the other session callbacks do nothing.
   */
  @Override
  public void onSessionStarted(CastSession castSession, String s) {
    finish();
  }

  @Override
  public void onSessionEnded(CastSession castSession, int i) {

  }

  @Override
  public void onSessionResumed(CastSession castSession, boolean b) {
    finish();
  }

  @Override
  public void onSessionResumeFailed(CastSession castSession, int i) {

  }

  @Override
  public void onSessionSuspended(CastSession castSession, int i) {

  }

  @Override
  public void onSessionStarting(CastSession castSession) {

  }

  @Override
  public void onSessionStartFailed(CastSession castSession, int i) {

  }

  @Override
  public void onSessionEnding(CastSession castSession) {

  }

  @Override
  public void onSessionResuming(CastSession castSession, String s) {

  }

  /**
   * Does nothing without a player; otherwise it unhooks the listener, stops and releases the
   * player, detaches it from the view and clears the field.
   */
  private void onReleaseVideo() {
    try {
      if (player != null) {
        if (playerListener != null) {
          // The listener is removed before stop(), so the released player's state changes reach
          // no screen code.
          player.removeListener(playerListener);
          playerListener = null;
        }
        player.stop();
        player.release();
        viewBinding.videoView.setPlayer(null);
        player = null;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * These wrappers return 0, false or nothing while no player exists, such as between release and
   * rebuild.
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

  public void seekTo(long position) {
    if (player != null) {
      player.seekTo(position);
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

  /**
   * Kept so onReleaseVideo can remove the exact listener attached to the current player.
   */
  private Player.Listener playerListener;

  /**
   * The HTTP factory sends an app user agent and follows redirects between http and https. The
   * player uses 10-second seek steps, gets its listener before preparing so the first state
   * changes are seen, and starts when ready because playWhenReady is true. Any exception leads
   * back out through backToHome.
   */
  private void setVideoURI(String url) {
    onReleaseVideo();

    String userAgent = Util.getUserAgent(this, "CourseApp");
    DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();

    dataSourceFactory.setUserAgent(userAgent);
    dataSourceFactory.setAllowCrossProtocolRedirects(true);
    dataSourceFactory.setTransferListener(null);
    try {
      // Create media source for requested stream
      MediaSource mediaSource = createMediaSource(url, dataSourceFactory);

      player = new SimpleExoPlayer.Builder(this)
                                  .setSeekForwardIncrementMs(10000) //10s
                                  .setSeekBackIncrementMs(10000) //10s
                                  .build();

      setUpListenerPlayer();
      viewBinding.videoView.setPlayer(player);
      player.setPlayWhenReady(true);
      player.setMediaSource(mediaSource, true);
      player.prepare();
    }
    catch (Exception e) {
      e.printStackTrace();
      backToHome();
    }
  }

  private void setUpListenerPlayer() {
    // Add listener
    playerListener = new Player.Listener() {

      @Override
      public void onPlaybackStateChanged(int playbackState) {

        // ENDED and IDLE both reset the UI; only the end moves on to the next video in the list,
        // while an error (which leaves the player idle) waits for play.
        if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
          viewBinding.btnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
          isPreparedDone = false;
          mHandler.removeCallbacksAndMessages(null);
          viewBinding.seekBar1.setProgress(100);
          showControl(true);
          if (playbackState == Player.STATE_ENDED) nextVideo(1);
        }
        else if (playbackState == Player.STATE_READY) {
          // READY can arrive again after buffering; each time it hides the spinner, enables
          // seeking, shows the pause icon and restarts the auto-hide and the poll.
          showLoading(false);
          isPreparedDone = true;
          viewBinding.btnPlay.setText(Html.fromHtml(getString(R.string.icon_pause_outline)));
          onPlayVideo();
          viewBinding.videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
          autoHideControl();
          autoCheckSeek();
        }
      }

      @Override
      public void onPlayerError(PlaybackException error) {
        AppLog.e("COURSE_APPS", "=======>EXO onPlayerError e =" + error.getMessage());
        showLoading(false);
        viewBinding.btnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
        isPreparedDone = false;
        showToast(R.string.info_play_video_error);
      }
    };

    player.addListener(playerListener);
  }

  /**
   * The content type is inferred from the URI: HLS gets an HLS source, TYPE_OTHER gets a
   * progressive source with default extractors, and any other type or a failure while building
   * returns null.
   */
  private MediaSource createMediaSource(String streamUrl, DefaultHttpDataSource.Factory dataSourceFactory) {
    MediaSource mediaSource = null;
    try {
      MediaItem mediaItem = MediaItem.fromUri(Uri.parse(streamUrl));

      int type = Util.inferContentType(Uri.parse(streamUrl));

      if (type == C.TYPE_HLS) {
        // HLS (HTTP m3u8)
        mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
      }
      else if (type == C.TYPE_OTHER) {
        // Fallback for general HTTP streams (e.g., mp4, mkv)
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(mediaItem);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return mediaSource;
  }

}
