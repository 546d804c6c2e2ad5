/*
 * Binds the dialog_timer layout, whose RelativeLayout root holds a SeekArc control and an
 * AppCompatTextView. inflate creates the tree and hands it to bind. bind requires both children to
 * be present and otherwise throws a NullPointerException naming the first id it could not find.
 */
package com.bt42.drawingcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bt42.drawingcourse.R;
import com.triggertrap.seekarc.SeekArc;

public final class DialogTimerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekArc seekSleep;

  @NonNull
  public final AppCompatTextView tvInfo;

  /**
   * Private, so the only way to get an instance is through bind, after both views have been
   * checked for null.
   */
  private DialogTimerBinding(@NonNull RelativeLayout rootView, @NonNull SeekArc seekSleep,
      @NonNull AppCompatTextView tvInfo) {
    this.rootView = rootView;
    this.seekSleep = seekSleep;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by hand, so attachToParent set
    // to true with a null parent throws.
    View root = inflater.inflate(R.layout.dialog_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // seek_sleep is checked first, so if both views are missing the message names it.
      id = R.id.seek_sleep;
      SeekArc seekSleep = ViewBindings.findChildViewById(rootView, id);
      if (seekSleep == null) {
        break missingId;
      }

      id = R.id.tv_info;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The cast runs only after both children were found. A root of any other type throws a
      // ClassCastException.
      return new DialogTimerBinding((RelativeLayout) rootView, seekSleep, tvInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
