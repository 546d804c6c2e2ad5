/*
 * Gives typed access to the views of the activity_vid_tab layout: an AppBarLayout, a
 * HeartBeatFloatActionButton, a FrameLayout, an image, two LinearLayout and RelativeLayout
 * containers, a TabLayout and an AppViewPager. As with the other view bindings, inflate creates
 * the tree and bind checks each id in turn, throwing for the first one that is missing. Two
 * members differ from plain lookups. layoutBg is not searched for; it is the root itself.
 * myToolbar is a nested ItemToolbarBinding wrapped around the view found under my_toolbar.
 */
package com.bt42.drawingcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.libs.view.AppViewPager;
import com.bt42.drawingcourse.libs.view.HeartBeatFloatActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityVidTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final HeartBeatFloatActionButton btnPremium;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imgTouch;

  @NonNull
  public final RelativeLayout layoutAds;

  /**
   * The same object as rootView and getRoot(), not a separate child view.
   */
  @NonNull
  public final RelativeLayout layoutBg;

  @NonNull
  public final LinearLayout layoutBt;

  /**
   * A binding object rather than a view. The toolbar's own views are reached through its fields.
   */
  @NonNull
  public final ItemToolbarBinding myToolbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppViewPager viewPager;

  private ActivityVidTabBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull HeartBeatFloatActionButton btnPremium, @NonNull FrameLayout container,
      @NonNull ImageView imgTouch, @NonNull RelativeLayout layoutAds,
      @NonNull RelativeLayout layoutBg, @NonNull LinearLayout layoutBt,
      @NonNull ItemToolbarBinding myToolbar, @NonNull TabLayout tabLayout,
      @NonNull AppViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnPremium = btnPremium;
    this.container = container;
    this.imgTouch = imgTouch;
    this.layoutAds = layoutAds;
    this.layoutBg = layoutBg;
    this.layoutBt = layoutBt;
    this.myToolbar = myToolbar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVidTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVidTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. When attachToParent is true, the root is added to the
    // parent below, and a null parent then throws.
    View root = inflater.inflate(R.layout.activity_vid_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVidTabBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // Lookups run in the order written. When several views are missing, only the first one is
    // named.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnPremium;
      HeartBeatFloatActionButton btnPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPremium == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.img_touch;
      ImageView imgTouch = ViewBindings.findChildViewById(rootView, id);
      if (imgTouch == null) {
        break missingId;
      }

      id = R.id.layout_ads;
      RelativeLayout layoutAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds == null) {
        break missingId;
      }

      // Taken from the root by a cast, without a lookup. A root that is not a RelativeLayout
      // throws a ClassCastException here, before the later ids are checked.
      RelativeLayout layoutBg = (RelativeLayout) rootView;

      id = R.id.layout_bt;
      LinearLayout layoutBt = ViewBindings.findChildViewById(rootView, id);
      if (layoutBt == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      // Kept as a plain View because it is only handed on to the nested binding.
      View myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }
      // Any exception thrown by ItemToolbarBinding.bind propagates straight out of this method.
      // The report-and-throw path below covers only the lookups made here.
      ItemToolbarBinding binding_myToolbar = ItemToolbarBinding.bind(myToolbar);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      AppViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView and once as layoutBg.
      return new ActivityVidTabBinding((RelativeLayout) rootView, appBar, btnPremium, container,
          imgTouch, layoutAds, layoutBg, layoutBt, binding_myToolbar, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
