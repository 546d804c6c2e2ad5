// Stand-in for com.andrognito.patternlockview.PatternLockView (the PatternLockView library is not
// served here): a 3x3 grid of dots joined by a line as the finger passes over them.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    private static final int DOT_COUNT = 3;
    private static final int COLOR_DOT = 0xFFBDBDBD;
    private static final int COLOR_CORRECT = 0xFF2196F3;
    private static final int COLOR_WRONG = 0xFFF44336;

    /**
     * One dot of the grid; id = row * 3 + column.
     */
    public static class Dot {
        private final int mRow;
        private final int mColumn;

        Dot(int row, int column) {
            mRow = row;
            mColumn = column;
        }

        public int getRow() {
            return mRow;
        }

        public int getColumn() {
            return mColumn;
        }

        public int getId() {
            return mRow * DOT_COUNT + mColumn;
        }
    }

    /**
     * Colour modes of the drawn pattern.
     */
    public static final class PatternViewMode {
        public static final int CORRECT = 0;
        public static final int AUTO_DRAW = 1;
        public static final int WRONG = 2;

        private PatternViewMode() {
        }
    }

    private final List<PatternLockViewListener> mListeners = new ArrayList<>();
    private final ArrayList<Dot> mPattern = new ArrayList<>();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mViewMode = PatternViewMode.CORRECT;
    private boolean mInProgress;
    private float mTouchX;
    private float mTouchY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        mListeners.add(listener);
    }

    /**
     * Always 3 here, while the library's dot count can be set from layout attributes.
     */
    public int getDotCount() {
        return DOT_COUNT;
    }

    /**
     * One of {@link PatternViewMode}; changes the colour of the drawn pattern.
     */
    public void setViewMode(int viewMode) {
        mViewMode = viewMode;
        invalidate();
    }

    /**
     * Removes the drawn pattern and reports onCleared.
     */
    public void clearPattern() {
        mPattern.clear();
        mInProgress = false;
        mViewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener l : mListeners) l.onCleared();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (280 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /**
     * The dot whose inner circle holds (x, y), or null.
     */
    private Dot hitDot(float x, float y) {
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) return new Dot(row, column);
            }
        }
        return null;
    }

    private boolean isSelected(Dot dot) {
        for (Dot d : mPattern) {
            if (d.getId() == dot.getId()) return true;
        }
        return false;
    }

    private void addDotAt(float x, float y) {
        Dot dot = hitDot(x, y);
        // Only the dot under the finger is added; the library also adds a skipped dot that the
        // line passes straight over.
        if (dot != null && !isSelected(dot)) {
            mPattern.add(dot);
            List<Dot> copy = new ArrayList<>(mPattern);
            for (PatternLockViewListener l : mListeners) l.onProgress(copy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPattern.clear();
                mViewMode = PatternViewMode.CORRECT;
                mInProgress = true;
                for (PatternLockViewListener l : mListeners) l.onStarted();
                addDotAt(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress) addDotAt(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_UP:
                if (mInProgress) {
                    mInProgress = false;
                    if (!mPattern.isEmpty()) {
                        List<Dot> copy = new ArrayList<>(mPattern);
                        for (PatternLockViewListener l : mListeners) l.onComplete(copy);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pathColor = mViewMode == PatternViewMode.WRONG ? COLOR_WRONG : COLOR_CORRECT;
        mLinePaint.setColor(pathColor);
        for (int i = 1; i < mPattern.size(); i++) {
            Dot a = mPattern.get(i - 1);
            Dot b = mPattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), mLinePaint);
        }
        if (mInProgress && !mPattern.isEmpty()) {
            Dot last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), mTouchX, mTouchY, mLinePaint);
        }
        float radius = Math.min(cellWidth(), cellHeight()) * 0.08f;
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean selected = isSelected(new Dot(row, column));
                mDotPaint.setColor(selected ? pathColor : COLOR_DOT);
                canvas.drawCircle(centerX(column), centerY(row), selected ? radius * 1.5f : radius, mDotPaint);
            }
        }
    }
}
