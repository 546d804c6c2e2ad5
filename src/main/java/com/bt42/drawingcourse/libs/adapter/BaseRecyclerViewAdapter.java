/*
 * Adapts a list of models to a RecyclerView and can put one fixed header view at adapter position
 * 0. The base class owns the header: it reports it with its own view type, counts it and wraps it
 * in a plain holder. Subclasses create and bind only the normal rows, and they receive positions
 * already shifted to index the model list. An item-click listener is stored here for subclasses to
 * call.
 */
package com.bt42.drawingcourse.libs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER_VIEW = -1;
    public ArrayList<T> listModels;
    public boolean isHasHeader;
    private final View mHeaderView;
    public LayoutInflater mInflater;
    public Context mContext;

    public BaseRecyclerViewAdapter(@NonNull Context context, ArrayList<T> models) {
        this(context, models, null);
    }

    public BaseRecyclerViewAdapter(@NonNull Context context, ArrayList<T> models, @Nullable View headerView) {
        this.mContext = context;
        this.listModels = models;
        // The header exists only when a view was passed, and every position calculation below
        // depends on this flag.
        this.isHasHeader = headerView != null;
        this.mHeaderView = headerView;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHasHeader) {
            // The header row needs no binding. Other positions are decremented so that they index
            // listModels: adapter position 3 with a header becomes list index 2.
            if (getItemViewType(position) != TYPE_HEADER_VIEW)
                onBindNormalViewHolder(holder, --position);
        } else {
            onBindNormalViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so with a header the count is 1 and only the header shows.
        // For example, 5 models plus a header give 6.
        final int sizeContent = (listModels != null) ? listModels.size() : 0;
        return isHasHeader ? sizeContent + 1 : sizeContent;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHasHeader && position == 0) return TYPE_HEADER_VIEW;
        // The default type is used for every non-header row, so onCreateNormalViewHolder receives
        // it unless a subclass overrides this method.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same header View instance is wrapped each time a header holder is created.
        return viewType == TYPE_HEADER_VIEW ? new ViewHeaderHolder(mHeaderView) : onCreateNormalViewHolder(parent, viewType);
    }

    public static class ViewHeaderHolder extends RecyclerView.ViewHolder {
        public ViewHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    // region Listener
    public OnItemClickListener<T> listener;

    public interface OnItemClickListener<T> {
        void onViewDetail(T model);
    }

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }
    // endregion
}
