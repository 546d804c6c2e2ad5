// Stand-in for com.warkiz.widget.IndicatorSeekBar (the IndicatorSeekBar library is not served here):
// a horizontal seek bar with float progress from 0 to max.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a track, with a pink part and a round thumb up to progress over max. It sets float
 * progress from the x of a touch along the track and reports each change and each touch start and
 * end to one listener.
 */
public class IndicatorSeekBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private OnSeekChangeListener mListener;
    private float mMax = 100;
    private float mProgress;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Reads no XML attributes, draws no indicator or ticks and keeps the minimum at 0, unlike the
     * library's seek bar, which takes min, max and progress from attributes.
     */
    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 7 * density;
        mTrackPaint.setStrokeWidth(2 * density);
        mTrackPaint.setColor(0xFFBDBDBD);
        mProgressPaint.setStrokeWidth(3 * density);
        mProgressPaint.setColor(0xFFFF4081);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    public float getMax() {
        return mMax;
    }

    public void setMax(float max) {
        mMax = Math.max(0, max);
        if (mProgress > mMax) mProgress = mMax;
        invalidate();
    }

    public float getProgressFloat() {
        return mProgress;
    }

    /**
     * Clamps to 0..max and reports onSeeking with fromUser false.
     */
    public void setProgress(float progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(float progress, boolean fromUser) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
        if (mListener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = Math.round(mProgress);
            params.progressFloat = mProgress;
            params.fromUser = fromUser;
            mListener.onSeeking(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize((int) (3 * mThumbRadius), heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) mListener.onStartTrackingTouch(this);
                updateFromTouch(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) mListener.onStopTrackingTouch(this);
                break;
            default:
                break;
        }
        return true;
    }

    private void updateFromTouch(float x) {
        float length = trackEnd() - trackStart();
        float ratio = length > 0 ? (x - trackStart()) / length : 0;
        updateProgress(ratio * mMax, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float thumbX = trackStart() + (mMax > 0 ? mProgress / mMax : 0) * (trackEnd() - trackStart());
        canvas.drawLine(trackStart(), y, trackEnd(), y, mTrackPaint);
        canvas.drawLine(trackStart(), y, thumbX, y, mProgressPaint);
        canvas.drawCircle(thumbX, y, mThumbRadius, mProgressPaint);
    }
}
