/*
 * Wraps the item_playlist_list_vertical layout in typed view references. Both inflate overloads
 * end in bind, which looks up the five required children under the root and pairs them with the
 * root RelativeLayout. A caller that already holds an inflated row can call bind directly. Every
 * field is final and set once by the private constructor, so a binding always refers to one
 * inflated view tree.
 */
package com.bt42.drawingcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bt42.drawingcourse.R;

public final class ItemPlaylistListVerticalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView imgChevron;

  @NonNull
  public final AppCompatImageView imgView;

  @NonNull
  public final MaterialRippleLayout layoutRipple;

  @NonNull
  public final CardView layoutRoot;

  @NonNull
  public final TextView tvName;

  private ItemPlaylistListVerticalBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView imgChevron, @NonNull AppCompatImageView imgView,
      @NonNull MaterialRippleLayout layoutRipple, @NonNull CardView layoutRoot,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imgChevron = imgChevron;
    this.imgView = imgView;
    this.layoutRipple = layoutRipple;
    this.layoutRoot = layoutRoot;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistListVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistListVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so parent only supplies layout params. Attaching is done by hand
    // afterwards, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_playlist_list_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistListVerticalBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still set to that view's ID. So when
    // several views are absent, the first one in lookup order is reported. The return is reached
    // only when all five are found.
    missingId: {
      id = R.id.img_chevron;
      AppCompatTextView imgChevron = ViewBindings.findChildViewById(rootView, id);
      if (imgChevron == null) {
        break missingId;
      }

      id = R.id.img_view;
      AppCompatImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.layout_ripple;
      MaterialRippleLayout layoutRipple = ViewBindings.findChildViewById(rootView, id);
      if (layoutRipple == null) {
        break missingId;
      }

      id = R.id.layout_root;
      CardView layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemPlaylistListVerticalBinding((RelativeLayout) rootView, imgChevron, imgView,
          layoutRipple, layoutRoot, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
