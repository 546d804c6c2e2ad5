// Stand-in for com.like.LikeButton (the LikeButton library is not served here): a heart, filled red
// when liked and outlined grey when not; a click toggles it.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a heart, filled red when liked and outlined grey when not, and flips it on each click.
 * Unlike the library's LikeButton, it plays no animation and reads none of its XML attributes, so
 * the icon is fixed and the starting state comes only from setLiked.
 */
public class LikeButton extends View {
    private static final int COLOR_LIKED = 0xFFE53935;
    private static final int COLOR_UNLIKED = 0xFF9E9E9E;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private OnLikeListener mListener;
    private boolean mLiked;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setOnClickListener(v -> toggle());
    }

    /**
     * Changes the state without telling the listener; null counts as not liked.
     */
    public void setLiked(Boolean liked) {
        mLiked = liked != null && liked;
        invalidate();
    }

    public boolean isLiked() {
        return mLiked;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    private void toggle() {
        mLiked = !mLiked;
        invalidate();
        if (mListener != null) {
            if (mLiked) {
                mListener.liked(this);
            } else {
                mListener.unLiked(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) * 0.7f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - s) / 2f;
        float left = cx - s / 2;
        float right = cx + s / 2;
        mHeart.reset();
        mHeart.moveTo(cx, top + 0.3f * s);
        mHeart.cubicTo(cx, top, left, top, left, top + 0.35f * s);
        mHeart.cubicTo(left, top + 0.65f * s, cx, top + 0.8f * s, cx, top + s);
        mHeart.cubicTo(cx, top + 0.8f * s, right, top + 0.65f * s, right, top + 0.35f * s);
        mHeart.cubicTo(right, top, cx, top, cx, top + 0.3f * s);
        mHeart.close();
        mPaint.setColor(mLiked ? COLOR_LIKED : COLOR_UNLIKED);
        mPaint.setStyle(mLiked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawPath(mHeart, mPaint);
    }
}
