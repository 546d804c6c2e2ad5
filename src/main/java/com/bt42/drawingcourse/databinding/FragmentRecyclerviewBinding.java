/*
 * Gives typed access to the fragment_recyclerview layout: an included loading footer, a
 * CircularProgressBar, an AppRecyclerView, a SwipeRefreshLayout and a text view for the no-result
 * case. inflate builds the tree and passes its RelativeLayout root to bind, which is the only
 * place instances are created. bind checks the ids in order, throwing a NullPointerException that
 * names the first missing one. It wraps the footer view in an ItemFooterBinding before moving on
 * to the other lookups.
 */
package com.bt42.drawingcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.libs.view.AppRecyclerView;
import com.bt42.drawingcourse.libs.view.CircularProgressBar;

public final class FragmentRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding object rather than a view. The footer's inner views are reached through its
   * fields.
   */
  @NonNull
  public final ItemFooterBinding loadingFooter;

  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final AppRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvNoResult;

  /**
   * Private, so every instance comes from bind after each view has been checked for null.
   */
  private FragmentRecyclerviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemFooterBinding loadingFooter, @NonNull CircularProgressBar progressBar,
      @NonNull AppRecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvNoResult) {
    this.rootView = rootView;
    this.loadingFooter = loadingFooter;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.tvNoResult = tvNoResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The root is added to the parent by hand, and this throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // When several views are absent, only the first id checked ends up in the message.
    missingId: {
      id = R.id.loading_footer;
      // Held as a plain View because its typed access comes from the ItemFooterBinding built from
      // it.
      View loadingFooter = ViewBindings.findChildViewById(rootView, id);
      if (loadingFooter == null) {
        break missingId;
      }
      // The nested bind runs before progress_bar and the remaining ids are checked. Any exception
      // it throws propagates directly, rather than through the missingId break.
      ItemFooterBinding binding_loadingFooter = ItemFooterBinding.bind(loadingFooter);

      id = R.id.progress_bar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      AppRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      // The search covers all descendants of the root. The recycler view is therefore found
      // whether or not it sits inside the SwipeRefreshLayout.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_no_result;
      TextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed. A root that is not a RelativeLayout
      // throws a ClassCastException here.
      return new FragmentRecyclerviewBinding((RelativeLayout) rootView, binding_loadingFooter,
          progressBar, recyclerView, swipeRefresh, tvNoResult);
    }
    // The numeric id left over from the failed lookup is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
