package com.bt42.drawingcourse.libs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that keeps the page number of a paged list.
 */
public class AppRecyclerView extends RecyclerView {
    private int mCurrentPage;

    public AppRecyclerView(Context context) {
        super(context);
    }

    public AppRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts paging again from page 0; isScrollTop also scrolls back to the first item.
     */
    public void onResetData(boolean isScrollTop) {
        mCurrentPage = 0;
        if (isScrollTop) {
            scrollToPosition(0);
        }
    }

    public void setCurrentPage(int currentPage) {
        this.mCurrentPage = currentPage;
    }
}
