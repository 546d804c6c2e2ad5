/*
 * Pager adapter that shows one page per AppModel. instantiateItem inflates item_app, adds it to
 * the container, loads either an animated GIF through Glide or a static image through
 * GlideImageLoader, and sends taps on the install button and on the image to the
 * OnItemClickListener. The inflated view serves as the page key: isViewFromObject compares it by
 * identity and destroyItem removes it. Because getItemPosition returns POSITION_NONE, the pager
 * treats every existing page as changed and rebuilds it after a data change.
 */
package com.bt42.drawingcourse.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.libs.imageloader.GlideImageLoader;
import com.bt42.drawingcourse.model.AppModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AppAdapter extends PagerAdapter {
    public interface OnItemClickListener {
        void onViewDetail(AppModel appModel);
    }
    private final ArrayList<AppModel> listApps;
    private final Activity mContext;
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;

    public AppAdapter(Activity context, ArrayList<AppModel> list) {
        listApps = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is not asked for any position.
        return null != listApps ? listApps.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated unattached and then added by hand, because the pager expects
        // instantiateItem to put the page into the container itself.
        View itemView =mLayoutInflater.inflate(R.layout.item_app, container, false);
        container.addView(itemView);

        final AppModel model = listApps.get(position);

        ImageView imgApps = itemView.findViewById(R.id.img_apps);
        String imgUrl = model.getImgAnimUrl();
        // The GIF path needs a non-empty URL that begins with http (https also matches) and ends
        // in .gif. Such a URL is loaded without disk caching and fades in over 200 ms. Anything
        // else, for example an empty string or a .png address, falls back to getImg with
        // default_bg_app as the placeholder.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http") && imgUrl.endsWith(".gif")) {
            Glide.with(mContext).load(imgUrl)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade(200))
                    .into(imgApps);
        } else {
            imgUrl = model.getImg();
            GlideImageLoader.displayImage(mContext, imgApps, imgUrl, R.drawable.default_bg_app);
        }

        itemView.findViewById(R.id.btn_install_now).setOnClickListener(v -> {
            // The listener is read when the click happens, so one set after the pages were built
            // still receives the event.
            if (null != onItemClickListener) {
                onItemClickListener.onViewDetail(model);
            }
        });
        imgApps.setOnClickListener(v -> {
            if (null != onItemClickListener) {
                onItemClickListener.onViewDetail(model);
            }
        });
        return itemView;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        // Removal errors are caught and printed so that tearing down a page never crashes the
        // pager.
        try {
            container.removeView((View) object);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every page as gone, so notifyDataSetChanged recreates all of them from the
        // current list.
        return PagerAdapter.POSITION_NONE;
    }
}
