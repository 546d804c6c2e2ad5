package com.bt42.drawingcourse.libs.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader {

    /**
     * Loads url into imageView with Glide. An empty url shows the placeholder resource instead
     * (none when it is 0).
     */
    public static void displayImage(Context context, ImageView imageView, String url, int placeholder) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).clear(imageView);
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
