/*
 * Binds the views of the activity_sale_off layout to typed, final fields so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds each required child by id in a fixed order and creates the instance through the
 * private constructor. The RelativeLayout root is kept privately and returned by getRoot, and
 * layoutBg points to that same root object. If any child is absent, binding stops with a
 * NullPointerException that names the missing resource.
 */
package com.bt42.drawingcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bt42.drawingcourse.R;

public final class ActivitySaleOffBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnBuy;

  @NonNull
  public final AppCompatTextView btnDecline;

  @NonNull
  public final RelativeLayout divider;

  @NonNull
  public final AppCompatImageView imgSaleOff;

  @NonNull
  public final RelativeLayout layoutBg;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final MaterialRippleLayout layoutBuy;

  @NonNull
  public final MaterialRippleLayout layoutDecline;

  @NonNull
  public final RelativeLayout layoutTotal;

  @NonNull
  public final AppCompatTextView tvInfoPrice;

  @NonNull
  public final AppCompatTextView tvInfoSaleOff;

  @NonNull
  public final AppCompatTextView tvPolicy;

  @NonNull
  public final AppCompatTextView tvTitleSaleOff;

  @NonNull
  public final AppCompatTextView tvTos;

  /**
   * The constructor is private, so instances come only from bind, which has already checked each
   * argument against null before calling it.
   */
  private ActivitySaleOffBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btnBuy,
      @NonNull AppCompatTextView btnDecline, @NonNull RelativeLayout divider,
      @NonNull AppCompatImageView imgSaleOff, @NonNull RelativeLayout layoutBg,
      @NonNull RelativeLayout layoutBottom, @NonNull MaterialRippleLayout layoutBuy,
      @NonNull MaterialRippleLayout layoutDecline, @NonNull RelativeLayout layoutTotal,
      @NonNull AppCompatTextView tvInfoPrice, @NonNull AppCompatTextView tvInfoSaleOff,
      @NonNull AppCompatTextView tvPolicy, @NonNull AppCompatTextView tvTitleSaleOff,
      @NonNull AppCompatTextView tvTos) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnDecline = btnDecline;
    this.divider = divider;
    this.imgSaleOff = imgSaleOff;
    this.layoutBg = layoutBg;
    this.layoutBottom = layoutBottom;
    this.layoutBuy = layoutBuy;
    this.layoutDecline = layoutDecline;
    this.layoutTotal = layoutTotal;
    this.tvInfoPrice = tvInfoPrice;
    this.tvInfoSaleOff = tvInfoSaleOff;
    this.tvPolicy = tvPolicy;
    this.tvTitleSaleOff = tvTitleSaleOff;
    this.tvTos = tvTos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaleOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaleOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so inflation can build layout parameters that
    // suit it. Attachment happens by hand afterwards. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_sale_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaleOffBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its id can be reported.
    int id;
    // id holds the id of the lookup in progress, so after a break it names the first missing view
    // in this order. For example, if btn_buy exists but btnDecline does not, id is R.id.btnDecline
    // and the message names that resource. The views after it are never checked.
    missingId: {
      id = R.id.btn_buy;
      // findChildViewById searches below rootView and casts the match to the declared type. A view
      // that has this id but a different class fails here with ClassCastException, not with the
      // NullPointerException below.
      LinearLayout btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btnDecline;
      AppCompatTextView btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.divider;
      RelativeLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgSaleOff;
      AppCompatImageView imgSaleOff = ViewBindings.findChildViewById(rootView, id);
      if (imgSaleOff == null) {
        break missingId;
      }

      // The root serves as its own layoutBg. It is cast rather than searched for because the
      // lookup only scans below the root. A root that is not a RelativeLayout throws
      // ClassCastException here, before layout_bottom is checked.
      RelativeLayout layoutBg = (RelativeLayout) rootView;

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_buy;
      MaterialRippleLayout layoutBuy = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuy == null) {
        break missingId;
      }

      id = R.id.layoutDecline;
      MaterialRippleLayout layoutDecline = ViewBindings.findChildViewById(rootView, id);
      if (layoutDecline == null) {
        break missingId;
      }

      id = R.id.layoutTotal;
      RelativeLayout layoutTotal = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotal == null) {
        break missingId;
      }

      id = R.id.tvInfoPrice;
      AppCompatTextView tvInfoPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoPrice == null) {
        break missingId;
      }

      id = R.id.tvInfoSaleOff;
      AppCompatTextView tvInfoSaleOff = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoSaleOff == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      AppCompatTextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tvTitleSaleOff;
      AppCompatTextView tvTitleSaleOff = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSaleOff == null) {
        break missingId;
      }

      id = R.id.tv_tos;
      AppCompatTextView tvTos = ViewBindings.findChildViewById(rootView, id);
      if (tvTos == null) {
        break missingId;
      }

      // This is reached only when every lookup has succeeded. The same root object fills both
      // rootView and layoutBg.
      return new ActivitySaleOffBinding((RelativeLayout) rootView, btnBuy, btnDecline, divider,
          imgSaleOff, layoutBg, layoutBottom, layoutBuy, layoutDecline, layoutTotal, tvInfoPrice,
          tvInfoSaleOff, tvPolicy, tvTitleSaleOff, tvTos);
    }
    // Turns the numeric id of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
