package com.bt42.drawingcourse.libs.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Floating action button that can beat like a heart: two quick pulses, then a rest, repeated
 * until stop.
 */
public class HeartBeatFloatActionButton extends FloatingActionButton {
    private static final float BEAT_SCALE = 1.2f;
    private int mDuration = 150;
    private ObjectAnimator mHeartBeatAnimator;

    public HeartBeatFloatActionButton(Context context) {
        super(context);
    }

    public HeartBeatFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Length in ms of one grow or shrink step; one cycle is six steps (four moves and a rest of
     * two). Takes effect on the next start.
     */
    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    /**
     * Starts the heartbeat. A call while it already beats keeps it going, so callers can repeat
     * it on every resume.
     */
    public void toggle() {
        if (isHeartBeating()) {
            return;
        }
        Keyframe[] frames = {
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(1f / 6, BEAT_SCALE),
                Keyframe.ofFloat(2f / 6, 1f),
                Keyframe.ofFloat(3f / 6, BEAT_SCALE),
                Keyframe.ofFloat(4f / 6, 1f),
                Keyframe.ofFloat(1f, 1f)
        };
        mHeartBeatAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, frames),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, frames));
        mHeartBeatAnimator.setDuration(mDuration * 6L);
        mHeartBeatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mHeartBeatAnimator.start();
    }

    /**
     * Ends the heartbeat and restores the normal size; does nothing when it is not beating.
     */
    public void stop() {
        if (mHeartBeatAnimator != null) {
            mHeartBeatAnimator.cancel();
            mHeartBeatAnimator = null;
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    public boolean isHeartBeating() {
        return mHeartBeatAnimator != null;
    }
}
