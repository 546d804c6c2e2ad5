/*
 * Wraps the item_progress_bar layout, holding its root RelativeLayout, a CircularProgressBar and a
 * message TextView. The inflate overloads build the view tree and hand it to bind. bind resolves
 * both children and throws NullPointerException naming the first missing ID.
 */
package com.bt42.drawingcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.libs.view.CircularProgressBar;

public final class ItemProgressBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final TextView tvMessage;

  private ItemProgressBarBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressBar progressBar, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, with parent used only for layout params. When
    // attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.item_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgressBarBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // progress_bar is checked before tv_message, so if both are absent the error names
    // progress_bar.
    missingId: {
      id = R.id.progress_bar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The root must be a RelativeLayout, or the cast
      // throws.
      return new ItemProgressBarBinding((RelativeLayout) rootView, progressBar, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
