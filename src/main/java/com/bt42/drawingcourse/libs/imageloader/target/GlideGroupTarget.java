/*
 * Lets Glide load images into a ViewGroup by sending every drawable, whether placeholder, error or
 * cleared state, to the view's background. Subclasses supply setResource to turn a loaded resource
 * into a background, and the Transition.ViewAdapter methods let Glide transitions read and replace
 * that same background.
 */
package com.bt42.drawingcourse.libs.imageloader.target;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class GlideGroupTarget<Z> extends ViewTarget<ViewGroup, Z> implements Transition.ViewAdapter {
    public GlideGroupTarget(ViewGroup view) {
        super(view);
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getBackground();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setBackground(drawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        view.setBackground(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        view.setBackground(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        view.setBackground(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        // The transition argument is not used here; each loaded resource goes straight to the
        // subclass.
        setResource(resource);
    }

    /**
     * Called from onResourceReady with each loaded resource; implementations decide how it becomes
     * the view's background.
     */
    protected abstract void setResource(Z resource);
}
