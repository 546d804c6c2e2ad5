/*
 * Binds the activity_splash layout. inflate builds the view tree, and bind checks for the logo
 * image, the CircularProgressBar and the loading text in that order before storing them in final
 * fields. The RelativeLayout root is both getRoot's result and layoutBg, so those two references
 * are the same object.
 */
package com.bt42.drawingcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.libs.view.CircularProgressBar;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgLogo;

  /**
   * Holds the root itself, not a child of it. bind assigns it by casting rootView.
   */
  @NonNull
  public final RelativeLayout layoutBg;

  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final TextView tvLoading;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgLogo,
      @NonNull RelativeLayout layoutBg, @NonNull CircularProgressBar progressBar,
      @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.layoutBg = layoutBg;
    this.progressBar = progressBar;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout parameters. It must be non-null when attachToParent is
    // true, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // If img_logo is absent, id still holds this value when the block is left. The exception
      // then names img_logo, and the remaining views go unchecked.
      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup, because the search covers only the views below
      // rootView. A root that is not a RelativeLayout fails here with ClassCastException, before
      // progress_bar is looked up.
      RelativeLayout layoutBg = (RelativeLayout) rootView;

      id = R.id.progress_bar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // Reached only when all three lookups have succeeded. The root is passed twice, once as
      // rootView and once as layoutBg.
      return new ActivitySplashBinding((RelativeLayout) rootView, imgLogo, layoutBg, progressBar,
          tvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
