/*
 * Shows a loaded Bitmap as a ViewGroup's background, wrapping it in a BitmapDrawable built from
 * the context's resources so the screen density is applied.
 */
package com.bt42.drawingcourse.libs.imageloader.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

public class GlideViewGroupTarget extends  GlideGroupTarget<Bitmap>{
    private Context context;
    public GlideViewGroupTarget(Context context, ViewGroup view) {
        super(view);
        this.context = context;
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setBackground(new BitmapDrawable(context.getResources(), resource));
    }
}
