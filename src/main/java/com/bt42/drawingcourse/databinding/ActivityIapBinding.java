/*
 * Binds the premium purchase layout, activity_iap, to typed fields. The path is the same as for
 * every binding here: inflate builds the tree, bind resolves ten required children by id one after
 * another, and the private constructor keeps them. A single absent id makes bind throw, naming
 * that id. Callers therefore either get a complete binding or an exception, never one with null
 * fields.
 */
package com.bt42.drawingcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.libs.view.CircularProgressBar;

/**
 * Holds typed references to the premium purchase screen's views: the loading progress, the
 * feature list, the price and the buy and continue buttons.
 */
public final class ActivityIapBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout, so callers can use it without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each view field is final and public, filled once from bind's lookups.
   */
  @NonNull
  public final RelativeLayout btnBuy;

  @NonNull
  public final RelativeLayout btnContinue;

  @NonNull
  public final RelativeLayout layoutContinue;

  @NonNull
  public final LinearLayout layoutFeatures;

  @NonNull
  public final CircularProgressBar progressBarPre;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTos;

  /**
   * Reached only from bind after all ten lookups succeed.
   */
  private ActivityIapBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btnBuy,
      @NonNull RelativeLayout btnContinue, @NonNull RelativeLayout layoutContinue,
      @NonNull LinearLayout layoutFeatures, @NonNull CircularProgressBar progressBarPre,
      @NonNull ScrollView scrollView, @NonNull TextView tvBuy, @NonNull TextView tvPolicy,
      @NonNull TextView tvPrice, @NonNull TextView tvTos) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnContinue = btnContinue;
    this.layoutContinue = layoutContinue;
    this.layoutFeatures = layoutFeatures;
    this.progressBarPre = progressBarPre;
    this.scrollView = scrollView;
    this.tvBuy = tvBuy;
    this.tvPolicy = tvPolicy;
    this.tvPrice = tvPrice;
    this.tvTos = tvTos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIapBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach; the caller places the returned root itself, for
    // example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout root. Any
    // attaching is done explicitly just after.
    View root = inflater.inflate(R.layout.activity_iap, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIapBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.btn_buy;
      // If a view with this id exists but is not a RelativeLayout, the inferred cast fails with
      // ClassCastException rather than returning null.
      RelativeLayout btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      RelativeLayout btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.layout_continue;
      RelativeLayout layoutContinue = ViewBindings.findChildViewById(rootView, id);
      if (layoutContinue == null) {
        break missingId;
      }

      id = R.id.layout_features;
      LinearLayout layoutFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatures == null) {
        break missingId;
      }

      id = R.id.progress_bar_pre;
      // The lookup checks only that a view with this id exists and casts it; no setup of the
      // progress bar happens here.
      CircularProgressBar progressBarPre = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPre == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_tos;
      TextView tvTos = ViewBindings.findChildViewById(rootView, id);
      if (tvTos == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout or this cast throws.
      return new ActivityIapBinding((RelativeLayout) rootView, btnBuy, btnContinue, layoutContinue,
          layoutFeatures, progressBarPre, scrollView, tvBuy, tvPolicy, tvPrice, tvTos);
    }
    // The resource name names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported. For example, with both tv_buy and
    // tv_tos absent, the message names tv_buy.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
