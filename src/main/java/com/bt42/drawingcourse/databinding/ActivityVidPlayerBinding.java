/*
 * Binds the activity_vid_player layout to final fields: a RelativeLayout root that holds 26
 * required child views of platform, AndroidX, ExoPlayer, third-party and app types. The inflate
 * overloads produce the view tree and pass it to bind. bind looks each child up by id in field
 * order and builds the instance only once all of them are present. No field aliases the root here,
 * so it is reached only through getRoot. A missing child causes a NullPointerException that names
 * its id. A child of the wrong class causes a ClassCastException.
 */
package com.bt42.drawingcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.libs.view.CircularProgressBar;
import com.bt42.drawingcourse.libs.view.HeartBeatFloatActionButton;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.like.LikeButton;
import com.warkiz.widget.IndicatorSeekBar;

public final class ActivityVidPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to RelativeLayout only at the point where it
   * calls the constructor.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView btnBack;

  @NonNull
  public final AppCompatTextView btnExpand;

  /**
   * A LikeButton from the com.like library. The view with id btn_favourite must be of this class
   * or a subclass, or bind fails at the cast.
   */
  @NonNull
  public final LikeButton btnFavourite;

  @NonNull
  public final AppCompatImageView btnForward;

  @NonNull
  public final AppCompatTextView btnNext;

  @NonNull
  public final AppCompatTextView btnPlay;

  /**
   * Looked up with the id btnPremium. That id is camelCase, unlike most of the ids near it, so the
   * constant must match the layout's spelling exactly.
   */
  @NonNull
  public final HeartBeatFloatActionButton btnPremium;

  @NonNull
  public final AppCompatTextView btnPrev;

  @NonNull
  public final AppCompatImageView btnReplay;

  /**
   * Declared as a plain ImageView, so an AppCompatImageView in the layout also satisfies the
   * lookup, because it extends ImageView.
   */
  @NonNull
  public final ImageView imgFake;

  @NonNull
  public final ImageView imgOverlay;

  @NonNull
  public final LinearLayout layoutAction;

  @NonNull
  public final RelativeLayout layoutAds;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutControl;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final RelativeLayout layoutVideo;

  /**
   * Bound from R.id.progressBar and typed as the CircularProgressBar from the app's own view
   * package.
   */
  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewVideo;

  /**
   * An IndicatorSeekBar from the com.warkiz.widget library, bound from R.id.seekBar1.
   */
  @NonNull
  public final IndicatorSeekBar seekBar1;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final AppCompatTextView tvSleepInfo;

  @NonNull
  public final TextView tvTitle;

  /**
   * ExoPlayer's StyledPlayerView, bound from R.id.video_view. It is the last view that bind
   * checks.
   */
  @NonNull
  public final StyledPlayerView videoView;

  /**
   * The parameters follow field order, and bind passes them in that same order. Adding a view
   * therefore means updating the field, this signature and the bind call together.
   */
  private ActivityVidPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnBack, @NonNull AppCompatTextView btnExpand,
      @NonNull LikeButton btnFavourite, @NonNull AppCompatImageView btnForward,
      @NonNull AppCompatTextView btnNext, @NonNull AppCompatTextView btnPlay,
      @NonNull HeartBeatFloatActionButton btnPremium, @NonNull AppCompatTextView btnPrev,
      @NonNull AppCompatImageView btnReplay, @NonNull ImageView imgFake,
      @NonNull ImageView imgOverlay, @NonNull LinearLayout layoutAction,
      @NonNull RelativeLayout layoutAds, @NonNull RelativeLayout layoutBottom,
      @NonNull RelativeLayout layoutContent, @NonNull RelativeLayout layoutControl,
      @NonNull RelativeLayout layoutHeader, @NonNull RelativeLayout layoutVideo,
      @NonNull CircularProgressBar progressBar, @NonNull RecyclerView recyclerViewVideo,
      @NonNull IndicatorSeekBar seekBar1, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvDuration, @NonNull AppCompatTextView tvSleepInfo,
      @NonNull TextView tvTitle, @NonNull StyledPlayerView videoView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnExpand = btnExpand;
    this.btnFavourite = btnFavourite;
    this.btnForward = btnForward;
    this.btnNext = btnNext;
    this.btnPlay = btnPlay;
    this.btnPremium = btnPremium;
    this.btnPrev = btnPrev;
    this.btnReplay = btnReplay;
    this.imgFake = imgFake;
    this.imgOverlay = imgOverlay;
    this.layoutAction = layoutAction;
    this.layoutAds = layoutAds;
    this.layoutBottom = layoutBottom;
    this.layoutContent = layoutContent;
    this.layoutControl = layoutControl;
    this.layoutHeader = layoutHeader;
    this.layoutVideo = layoutVideo;
    this.progressBar = progressBar;
    this.recyclerViewVideo = recyclerViewVideo;
    this.seekBar1 = seekBar1;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDuration = tvDuration;
    this.tvSleepInfo = tvSleepInfo;
    this.tvTitle = tvTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVidPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVidPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true, the view is added afterwards
    // with addView, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_vid_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVidPlayerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookups run in field order, starting with btn_back. id is overwritten just before each
      // lookup and never after a failure, so when several views are missing only the first one is
      // reported.
      id = R.id.btn_back;
      // findChildViewById returns the declared type through an unchecked generic cast. A btn_back
      // that is not an AppCompatTextView therefore throws ClassCastException at this assignment.
      AppCompatTextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_expand;
      AppCompatTextView btnExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.btn_favourite;
      LikeButton btnFavourite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavourite == null) {
        break missingId;
      }

      id = R.id.btn_forward;
      AppCompatImageView btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btn_next;
      AppCompatTextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_play;
      AppCompatTextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnPremium;
      HeartBeatFloatActionButton btnPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPremium == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      AppCompatTextView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btn_replay;
      AppCompatImageView btnReplay = ViewBindings.findChildViewById(rootView, id);
      if (btnReplay == null) {
        break missingId;
      }

      id = R.id.img_fake;
      ImageView imgFake = ViewBindings.findChildViewById(rootView, id);
      if (imgFake == null) {
        break missingId;
      }

      id = R.id.img_overlay;
      ImageView imgOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imgOverlay == null) {
        break missingId;
      }

      id = R.id.layout_action;
      LinearLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.layout_ads;
      RelativeLayout layoutAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // If two descendants share an id, the one found first while walking the root's children in
      // order is the one bound.
      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_control;
      RelativeLayout layoutControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl == null) {
        break missingId;
      }

      id = R.id.layout_header;
      RelativeLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_video;
      RelativeLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideo == null) {
        break missingId;
      }

      // The constant is progressBar, not progress_bar. Resource names are matched exactly, so a
      // rename in the layout must be mirrored here.
      id = R.id.progressBar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_video;
      RecyclerView recyclerViewVideo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVideo == null) {
        break missingId;
      }

      id = R.id.seekBar1;
      IndicatorSeekBar seekBar1 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar1 == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_sleep_info;
      AppCompatTextView tvSleepInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_view;
      // As the final lookup, a StyledPlayerView that is missing from the layout is detected only
      // after all 25 earlier views have been found.
      StyledPlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only now, after every lookup. A wrong root type
      // surfaces as ClassCastException only when all the children exist.
      return new ActivityVidPlayerBinding((RelativeLayout) rootView, btnBack, btnExpand,
          btnFavourite, btnForward, btnNext, btnPlay, btnPremium, btnPrev, btnReplay, imgFake,
          imgOverlay, layoutAction, layoutAds, layoutBottom, layoutContent, layoutControl,
          layoutHeader, layoutVideo, progressBar, recyclerViewVideo, seekBar1, tvCurrentTime,
          tvDuration, tvSleepInfo, tvTitle, videoView);
    }
    // getResourceName returns the full resource name of id in package:type/entry form, so the
    // message shows the complete name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
