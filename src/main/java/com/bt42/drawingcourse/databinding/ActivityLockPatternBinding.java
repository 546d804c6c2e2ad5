/*
 * Binds the pattern lock layout, activity_lock_pattern, in the same inflate-then-bind way as the
 * other bindings. bind finds each required child by id in order, and the included toolbar is
 * wrapped in its own ItemToolbarBinding. The private constructor then stores the five views and
 * the nested binding. A missing id stops the lookups and makes bind throw with that id's name.
 */
package com.bt42.drawingcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andrognito.patternlockview.PatternLockView;
import com.bt42.drawingcourse.R;

/**
 * Holds typed references to the pattern lock screen's views. The toolbar is exposed as its own
 * nested binding rather than as a plain view.
 */
public final class ActivityLockPatternBinding implements ViewBinding {
  /**
   * Exposed through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnResetPattern;

  @NonNull
  public final LinearLayout layoutResetPattern;

  /**
   * A nested binding rather than a view. Callers reach the toolbar's children through it, and this
   * binding does not hold them itself.
   */
  @NonNull
  public final ItemToolbarBinding myToolbar;

  @NonNull
  public final PatternLockView patternLockView;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitlePattern;

  /**
   * Called only by bind after every lookup and the toolbar wrap have succeeded.
   */
  private ActivityLockPatternBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnResetPattern, @NonNull LinearLayout layoutResetPattern,
      @NonNull ItemToolbarBinding myToolbar, @NonNull PatternLockView patternLockView,
      @NonNull TextView tvStatus, @NonNull TextView tvTitlePattern) {
    this.rootView = rootView;
    this.btnResetPattern = btnResetPattern;
    this.layoutResetPattern = layoutResetPattern;
    this.myToolbar = myToolbar;
    this.patternLockView = patternLockView;
    this.tvStatus = tvStatus;
    this.tvTitlePattern = tvTitlePattern;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockPatternBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the returned root carries no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockPatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the layout root, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_lock_pattern, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockPatternBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.btn_reset_pattern;
      TextView btnResetPattern = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPattern == null) {
        break missingId;
      }

      id = R.id.layout_reset_pattern;
      LinearLayout layoutResetPattern = ViewBindings.findChildViewById(rootView, id);
      if (layoutResetPattern == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      // my_toolbar is an included layout, so it is found as a plain View and then wrapped.
      View myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }
      // Runs before pattern_lock_view is looked up, so anything ItemToolbarBinding.bind throws
      // surfaces before the later views are checked.
      ItemToolbarBinding binding_myToolbar = ItemToolbarBinding.bind(myToolbar);

      id = R.id.pattern_lock_view;
      PatternLockView patternLockView = ViewBindings.findChildViewById(rootView, id);
      if (patternLockView == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title_pattern;
      TextView tvTitlePattern = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePattern == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivityLockPatternBinding((RelativeLayout) rootView, btnResetPattern,
          layoutResetPattern, binding_myToolbar, patternLockView, tvStatus, tvTitlePattern);
    }
    // The resource name names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if my_toolbar and tv_status are both missing, the message names my_toolbar,
    // because the lookup stops there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
