/*
 * getItemOffsets reserves a gap after each item, and onDraw paints the divider into that gap, so
 * the two must agree on size and on which children are skipped. The size is the drawable's
 * intrinsic height for VERTICAL and its intrinsic width for any other orientation. isLastItem
 * decides which children get no divider.
 */
package com.bt42.drawingcourse.libs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the drawable after every item except the last: below it for VERTICAL (its intrinsic
 * height), to its right for HORIZONTAL (its intrinsic width). Works for lists and grids.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        this.mOrientation = orientation;
        this.mDivider = divider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLastItem(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Math.max turns an intrinsic size of -1, which a drawable without a natural size
            // returns, into a zero-size gap.
            outRect.set(0, 0, 0, Math.max(0, mDivider.getIntrinsicHeight()));
        } else {
            outRect.set(0, 0, Math.max(0, mDivider.getIntrinsicWidth()), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(child, parent, state)) {
                continue;
            }
            // The margin is added because the decoration gap begins outside the child's margin,
            // not at its edge.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + params.bottomMargin;
                // For example, a child with bottom 100, bottom margin 8 and a 2px divider gets a
                // divider from y 108 to 110, as wide as the child.
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + mDivider.getIntrinsicWidth(), child.getBottom());
            }
            mDivider.draw(canvas);
        }
    }

    private boolean isLastItem(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers a view that is being removed or is not yet bound. The last index
        // comes from the state's item count: with 5 items, position 4 is last. With 0 items, every
        // view counts as last.
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }
}
