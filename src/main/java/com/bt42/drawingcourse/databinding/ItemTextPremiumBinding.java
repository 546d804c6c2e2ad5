/*
 * Wraps the item_text_premium layout: its LinearLayout root and the single TextView it needs.
 * inflate creates the views and passes them to bind, which fails fast when that TextView is
 * absent.
 */
package com.bt42.drawingcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bt42.drawingcourse.R;

public final class ItemTextPremiumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvInfo;

  private ItemTextPremiumBinding(@NonNull LinearLayout rootView, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. It is added to parent only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_text_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextPremiumBinding bind(@NonNull View rootView) {
      TextView tvInfo = ViewBindings.findChildViewById(rootView, R.id.tvInfo);
      if (tvInfo == null) {
          // The message carries the full resource name of the missing ID, in the package:id/tvInfo
          // form that getResourceName returns.
          String idName = rootView.getResources().getResourceName(R.id.tvInfo);
          throw new NullPointerException("Missing required view with ID: ".concat(idName));
      }
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new ItemTextPremiumBinding((LinearLayout) rootView, tvInfo);
  }
}
