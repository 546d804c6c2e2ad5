/*
 * Abstract data-binding type for the fragment_detail_video layout. It exposes five views: two text
 * buttons, an image and two text views. Instances are not built here. Every factory routes through
 * ViewDataBinding, whose inflateInternal or bind resolves the layout id to a concrete binding,
 * which is then returned as this type. The overloads without a component use DataBindingUtil's
 * default component, and their component-taking counterparts are deprecated.
 */
package com.bt42.drawingcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bt42.drawingcourse.R;

public abstract class FragmentDetailVideoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView btnBuyNow;

  @NonNull
  public final AppCompatTextView btnViewFree;

  @NonNull
  public final AppCompatImageView imgVideo;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * _localFieldCount is the number of observable local fields the base class tracks. The concrete
   * class passes zero, because this layout declares no observed variables.
   */
  protected FragmentDetailVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnBuyNow, AppCompatTextView btnViewFree, AppCompatImageView imgVideo,
      AppCompatTextView tvDesc, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBuyNow = btnBuyNow;
    this.btnViewFree = btnViewFree;
    this.imgVideo = imgVideo;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns whatever was set with DataBindingUtil.setDefaultComponent, or
    // null when nothing was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding classes, attachToRoot is passed through to ViewDataBinding rather
    // than the view being added by hand.
    return ViewDataBinding.<FragmentDetailVideoBinding>inflateInternal(inflater, R.layout.fragment_detail_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDetailVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Called with no parent and without attaching, matching the single-argument inflate.
    return ViewDataBinding.<FragmentDetailVideoBinding>inflateInternal(inflater, R.layout.fragment_detail_video, null, false, component);
  }

  @NonNull
  public static FragmentDetailVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentDetailVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's static bind returns the general binding type for this layout id, so it is
    // cast back to this class.
    return (FragmentDetailVideoBinding)bind(component, view, R.layout.fragment_detail_video);
  }
}
