/*
 * RecyclerView adapter for PLModel entries, built on BaseRecyclerViewAdapter and using its
 * listModels, mContext, mInflater and listener fields. onCreateNormalViewHolder inflates
 * item_playlist_list into a PlaylistHolder, which caches the image, name and root views.
 * onBindNormalViewHolder fills the name and image and sends a tap on the root to
 * listener.onViewDetail.
 */
package com.bt42.drawingcourse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.constants.ICourseConstants;
import com.bt42.drawingcourse.libs.adapter.BaseRecyclerViewAdapter;
import com.bt42.drawingcourse.libs.imageloader.GlideImageLoader;
import com.bt42.drawingcourse.model.PLModel;

import java.util.ArrayList;

public class PLAdapter extends BaseRecyclerViewAdapter<PLModel> implements ICourseConstants {
    public PLAdapter(Context context, ArrayList<PLModel> list) {
        super(context, list);
    }
    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is used directly as the index into listModels.
        final PLModel model = listModels.get(position);
        // The cast holds as long as every normal holder comes from onCreateNormalViewHolder below.
        PlaylistHolder playlistHolder = (PlaylistHolder)holder;
        playlistHolder.mTvName.setText(model.getName());
        String imgUrl = model.getImg();
        GlideImageLoader.displayImage(mContext, playlistHolder.mImgView, imgUrl, R.drawable.ic_img_default);
        // The click handler is replaced on every bind, so a recycled holder reports its current
        // model, not an earlier one.
        playlistHolder.mLayoutRoot.setOnClickListener(view -> {
            if(listener != null) {
                listener.onViewDetail(model);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the view to the parent itself.
        View view = mInflater.inflate(R.layout.item_playlist_list, parent, false);
        return new PlaylistHolder(view);
    }

    public static class PlaylistHolder extends RecyclerView.ViewHolder {
        public ImageView mImgView;
        public TextView  mTvName;
        public View      mLayoutRoot;
        PlaylistHolder(View view) {
            super(view);
            mImgView = view.findViewById(R.id.img_view);
            mTvName  = view.findViewById(R.id.tv_name);
            mLayoutRoot = view.findViewById(R.id.layout_root);
        }
    }

}
