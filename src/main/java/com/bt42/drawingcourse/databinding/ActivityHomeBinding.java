/*
 * Gives typed access to the home layout's views. Either inflate overload turns activity_home into
 * a view tree and hands it to bind, so a tree from any source goes through the same checks. bind
 * looks up each of the eleven required children by id in a fixed order, and the private
 * constructor stores them in final fields. If any id is missing, bind throws instead of returning
 * a half-filled binding, so every public field of a live instance is non-null.
 */
package com.bt42.drawingcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.libs.view.HeartBeatFloatActionButton;

/**
 * Holds typed references to the home screen's views: the menu buttons, the pro badge, the lock
 * icon and the pager of app pages.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Private and read only through getRoot, whose return type is narrowed from View to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public fields are final and set once by the constructor. Callers read them directly in place
   * of repeated findViewById calls.
   */
  @NonNull
  public final HeartBeatFloatActionButton btnGift;

  @NonNull
  public final LinearLayout btnLock;

  @NonNull
  public final LinearLayout btnPlay;

  @NonNull
  public final LinearLayout btnRemoveAds;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final LinearLayout btnSleep;

  @NonNull
  public final ImageView imgBadgePro;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final RelativeLayout layoutMoreApps;

  @NonNull
  public final RelativeLayout layoutRemoveAds;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of these arguments is
   * null.
   */
  private ActivityHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull HeartBeatFloatActionButton btnGift, @NonNull LinearLayout btnLock,
      @NonNull LinearLayout btnPlay, @NonNull LinearLayout btnRemoveAds,
      @NonNull ImageView btnSetting, @NonNull LinearLayout btnSleep, @NonNull ImageView imgBadgePro,
      @NonNull ImageView imgLock, @NonNull RelativeLayout layoutMoreApps,
      @NonNull RelativeLayout layoutRemoveAds, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnGift = btnGift;
    this.btnLock = btnLock;
    this.btnPlay = btnPlay;
    this.btnRemoveAds = btnRemoveAds;
    this.btnSetting = btnSetting;
    this.btnSleep = btnSleep;
    this.imgBadgePro = imgBadgePro;
    this.imgLock = imgLock;
    this.layoutMoreApps = layoutMoreApps;
    this.layoutRemoveAds = layoutRemoveAds;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so it returns the layout root rather than the parent.
    // The parent still shapes the root's LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.btnGift;
      // The generic result type is inferred from the variable. A view with this id but of another
      // class throws ClassCastException here instead of yielding null.
      HeartBeatFloatActionButton btnGift = ViewBindings.findChildViewById(rootView, id);
      if (btnGift == null) {
        break missingId;
      }

      id = R.id.btn_lock;
      LinearLayout btnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnLock == null) {
        break missingId;
      }

      id = R.id.btn_play;
      LinearLayout btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_remove_ads;
      LinearLayout btnRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAds == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      ImageView btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.btn_sleep;
      LinearLayout btnSleep = ViewBindings.findChildViewById(rootView, id);
      if (btnSleep == null) {
        break missingId;
      }

      id = R.id.img_badge_pro;
      ImageView imgBadgePro = ViewBindings.findChildViewById(rootView, id);
      if (imgBadgePro == null) {
        break missingId;
      }

      id = R.id.img_lock;
      ImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.layout_more_apps;
      RelativeLayout layoutMoreApps = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreApps == null) {
        break missingId;
      }

      id = R.id.layout_remove_ads;
      RelativeLayout layoutRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemoveAds == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Requires the layout root itself to be a RelativeLayout; a tree with another root type
      // throws ClassCastException.
      return new ActivityHomeBinding((RelativeLayout) rootView, btnGift, btnLock, btnPlay,
          btnRemoveAds, btnSetting, btnSleep, imgBadgePro, imgLock, layoutMoreApps, layoutRemoveAds,
          viewPager);
    }
    // The resource name names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if btn_play and img_lock are both absent, the lookup stops at btn_play. The message
    // then ends with its full resource name, in the package:id/btn_play form, and img_lock is
    // never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
