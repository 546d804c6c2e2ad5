/*
 * RecyclerView adapter for VidModel items, shown as a grid or as a list depending on the type it
 * is given. The constructor reads premium membership and the free video limit once, so later
 * changes to either are seen only by a new adapter. Each bind fills name, image, duration and
 * favourite state, then decides from the position, the limit and isFromPl whether the premium
 * badge shows. For premium members it shows the favourite button instead. Favourite toggles go to
 * OnFavoriteListener, and taps on the root go to the inherited listener.
 */
package com.bt42.drawingcourse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.constants.ICourseConstants;
import com.bt42.drawingcourse.libs.adapter.BaseRecyclerViewAdapter;
import com.bt42.drawingcourse.libs.imageloader.GlideImageLoader;
import com.bt42.drawingcourse.manager.AppDataManager;
import com.bt42.drawingcourse.manager.AppIAPManager;
import com.bt42.drawingcourse.model.VidModel;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

public class VidAdapter extends BaseRecyclerViewAdapter<VidModel>  implements ICourseConstants {
    public interface OnFavoriteListener {
        void onFavorite(VidModel videoModel, boolean isFavorite);
    }

    private OnFavoriteListener onFavoriteListener;
    /**
     * 2 selects the grid layout; any other value selects the list layout.
     */
    private final int mType;
    private final boolean isPremium;
    private final long maxItemFree;
    /**
     * When true, non-premium users see the premium badge on every item, whatever its position.
     */
    private final boolean isFromPl;

    public VidAdapter(Context context, ArrayList<VidModel> list, int type) {
        this(context, list, type, false);
    }

    public VidAdapter(Context context, ArrayList<VidModel> list, int type, boolean isFromPl) {
        super(context, list);
        mType = type;
        this.isFromPl = isFromPl;
        // Both values are fixed here and reused by every bind.
        isPremium = AppIAPManager.isIAPremiumMember(context);
        maxItemFree = AppDataManager.getInstance(context).getMaximumFreeVideo();
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VidModel videoModel = listModels.get(position);
        VidHolder videoHolder = (VidHolder) holder;
        videoHolder.mTvName.setText(videoModel.getName());
        String imgUrl = videoModel.getImg();

        GlideImageLoader.displayImage(mContext, videoHolder.mImgView, imgUrl, R.drawable.ic_img_default);
        String duration = videoModel.getDu();
        // A null or empty duration hides the label, and setText still runs so no text from a
        // recycled row is left behind.
        videoHolder.mTvDuration.setVisibility(TextUtils.isEmpty(duration) ? View.GONE : View.VISIBLE);
        videoHolder.mTvDuration.setText(duration);
        // The liked state is reset from the model on each bind, since the holder may have shown
        // another video before.
        videoHolder.mBtnFavorite.setLiked(videoModel.isFavorite());
        videoHolder.mBtnFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (null != onFavoriteListener) {
                    onFavoriteListener.onFavorite(videoModel, true);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (null != onFavoriteListener) {
                    onFavoriteListener.onFavorite(videoModel, false);
                }
            }
        });
        // The position is compared with the long limit. With maxItemFree 3, positions 0 to 2 are
        // free and position 3 onward is not, so a non-premium user sees the badge from position 3
        // on, or on all rows when isFromPl is true. A premium user never sees it.
        boolean isFreeItem = (position < maxItemFree);
        boolean showPremiumIcon = !isPremium && (!isFreeItem ||  isFromPl);

        videoHolder.imgPremium.setVisibility(showPremiumIcon ? View.VISIBLE : View.GONE);
        // The favourite button is shown only to premium members.
        videoHolder.mBtnFavorite.setVisibility(isPremium ? View.VISIBLE :View.GONE);

        videoHolder.mLayoutRoot.setOnClickListener(view -> {
            if(listener != null) {
                listener.onViewDetail(videoModel);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(mType == 2  ? R.layout.item_grid : R.layout.item_list , parent, false);
        return new VidHolder(view);
    }

    public void setOnFavoriteListener(OnFavoriteListener onFavoriteListener) {
        this.onFavoriteListener = onFavoriteListener;
    }

    public static class VidHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView mImgView;
        public TextView mTvName;
        public AppCompatImageView imgPremium;
        public LikeButton mBtnFavorite;
        public TextView  mTvDuration;
        public View      mLayoutRoot;
        public CardView mCardView;
        VidHolder(View view) {
            super(view);
            mImgView    = view.findViewById(R.id.img_view);
            mTvName     = view.findViewById(R.id.tv_name);
            mTvDuration = view.findViewById(R.id.tv_duration);
            imgPremium  = view.findViewById(R.id.img_pre);
            mLayoutRoot = view.findViewById(R.id.layout_root);
            mCardView   = view.findViewById(R.id.card_view);
            mBtnFavorite  = view.findViewById(R.id.btn_favourite);
            // Marks the name as selected, which a TextView needs for marquee scrolling if its
            // layout turns that on.
            mTvName.setSelected(true);
        }
    }
}
