/*
 * Holds typed references to the views of the activity_vid_player_vertical layout: playback and
 * navigation buttons, a LikeButton, two images, four containers, a CircularProgressBar, two text
 * views and an ExoPlayer StyledPlayerView. The inflate overloads build the view tree and pass its
 * root to bind. bind can also be called directly on an existing root. bind finds each of the
 * seventeen children by id in a fixed order and builds the object only when every one is present.
 * Otherwise it throws, naming the first id that was absent. All fields are final and set once, so
 * a binding stays tied to the one view tree it was made from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.libs.view.CircularProgressBar;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.like.LikeButton;

public final class ActivityVidPlayerVerticalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView btnBack;

  @NonNull
  public final LikeButton btnFavourite;

  @NonNull
  public final AppCompatImageView btnForward;

  @NonNull
  public final AppCompatTextView btnNext;

  @NonNull
  public final AppCompatTextView btnPlay;

  @NonNull
  public final AppCompatTextView btnPrev;

  @NonNull
  public final AppCompatImageView btnReplay;

  @NonNull
  public final ImageView imgFake;

  @NonNull
  public final ImageView imgOverlay;

  @NonNull
  public final LinearLayout layoutAction;

  @NonNull
  public final RelativeLayout layoutAds;

  @NonNull
  public final RelativeLayout layoutControl;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvSleepInfo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final StyledPlayerView videoView;

  private ActivityVidPlayerVerticalBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnBack, @NonNull LikeButton btnFavourite,
      @NonNull AppCompatImageView btnForward, @NonNull AppCompatTextView btnNext,
      @NonNull AppCompatTextView btnPlay, @NonNull AppCompatTextView btnPrev,
      @NonNull AppCompatImageView btnReplay, @NonNull ImageView imgFake,
      @NonNull ImageView imgOverlay, @NonNull LinearLayout layoutAction,
      @NonNull RelativeLayout layoutAds, @NonNull RelativeLayout layoutControl,
      @NonNull RelativeLayout layoutHeader, @NonNull CircularProgressBar progressBar,
      @NonNull AppCompatTextView tvSleepInfo, @NonNull TextView tvTitle,
      @NonNull StyledPlayerView videoView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFavourite = btnFavourite;
    this.btnForward = btnForward;
    this.btnNext = btnNext;
    this.btnPlay = btnPlay;
    this.btnPrev = btnPrev;
    this.btnReplay = btnReplay;
    this.imgFake = imgFake;
    this.imgOverlay = imgOverlay;
    this.layoutAction = layoutAction;
    this.layoutAds = layoutAds;
    this.layoutControl = layoutControl;
    this.layoutHeader = layoutHeader;
    this.progressBar = progressBar;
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
  public static ActivityVidPlayerVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVidPlayerVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false. The parent is only used to build
    // fitting LayoutParams, and the view is added by hand below. If attachToParent is true while
    // parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_vid_player_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view throws even though the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityVidPlayerVerticalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // ViewBindings.findChildViewById searches only the descendants of rootView, not rootView
    // itself. A root carrying one of these ids therefore does not count as a match.
    missingId: {
      // The order of these checks decides which id is reported. For example, if both btn_back and
      // video_view are absent, only btn_back appears in the message.
      id = R.id.btn_back;
      AppCompatTextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_favourite;
      // The lookup is generic and its cast is unchecked. A view of another class under this id
      // therefore fails here with a ClassCastException, not with the missing-view message.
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

      id = R.id.progressBar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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
      StyledPlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast only after all seventeen children have been found. A layout whose root is
      // not a RelativeLayout fails here with a ClassCastException.
      return new ActivityVidPlayerVerticalBinding((RelativeLayout) rootView, btnBack, btnFavourite,
          btnForward, btnNext, btnPlay, btnPrev, btnReplay, imgFake, imgOverlay, layoutAction,
          layoutAds, layoutControl, layoutHeader, progressBar, tvSleepInfo, tvTitle, videoView);
    }
    // getResourceName turns the numeric id into package:type/entry form, for example
    // com.bt42.drawingcourse:id/btn_back, which gives a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
