/*
 * Draws a fixed 270-degree stroked arc whose start angle is moved by a ValueAnimator. Each
 * animation frame stores the new angle and calls invalidate, so onDraw repaints the arc rotated.
 * The animator exists only from a visible aggregation callback until a hidden callback or detach.
 * The null check in startSpin stops repeated visible callbacks from stacking animators.
 */
package com.bt42.drawingcourse.libs.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bt42.drawingcourse.R;

/**
 * Indeterminate progress: an arc in the accent color that spins while the view is shown.
 */
public class CircularProgressBar extends View {
    private static final float SWEEP_ANGLE = 270f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private ValueAnimator mSpinAnimator;
    private float mStartAngle;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Converts 3dp to pixels; for example, a density of 3.0 gives a 9px stroke.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so every side is inset by half its width. Without
        // this, the outer edge of the arc would be clipped at the view bounds.
        float inset = mPaint.getStrokeWidth() / 2f;
        mArcBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(mArcBounds, mStartAngle, SWEEP_ANGLE, false, mPaint);
    }

    /**
     * Spins only while attached and visible, so a hidden bar costs no frames.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            startSpin();
        } else {
            stopSpin();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The spin is stopped before detaching so a running animator cannot keep invalidating a
        // view that is off screen.
        stopSpin();
        super.onDetachedFromWindow();
    }

    private void startSpin() {
        if (mSpinAnimator != null) {
            return;
        }
        // One turn per second at constant speed, repeated forever. Angle 0 is at the 3 o'clock
        // position and increases clockwise.
        mSpinAnimator = ValueAnimator.ofFloat(0f, 360f);
        mSpinAnimator.setDuration(1000);
        mSpinAnimator.setInterpolator(new LinearInterpolator());
        mSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mSpinAnimator.addUpdateListener(animation -> {
            mStartAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mSpinAnimator.start();
    }

    private void stopSpin() {
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
            // Clearing the field lets the next startSpin build a fresh animator.
            mSpinAnimator = null;
        }
    }
}
