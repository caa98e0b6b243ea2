/* Stand-in for the support-library flexbox, which no registry here serves. */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Lays the items out left to right and wraps them into rows, each row centred or at the start. */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int justifyContent = JustifyContent.FLEX_START;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Neither scrolls nor recycles rows off screen, unlike flexbox.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int itemWidth = getDecoratedMeasuredWidth(view);
            // flexDirection is ROW, the only direction this stand-in lays out: a full row wraps.
            if (flexDirection == FlexDirection.ROW && !row.isEmpty() && rowWidth + itemWidth > width) {
                top = layoutRow(row, rowWidth, width, top);
                row.clear();
                rowWidth = 0;
            }
            row.add(view);
            rowWidth += itemWidth;
        }
        layoutRow(row, rowWidth, width, top);
    }

    /** Places one row at the given top and returns the top of the next row. */
    private int layoutRow(List<View> row, int rowWidth, int width, int top) {
        // Any value but CENTER lays the row at the start, while flexbox also honours FLEX_END and
        // the spacing modes.
        int left = getPaddingLeft() + (justifyContent == JustifyContent.CENTER ? (width - rowWidth) / 2 : 0);
        int bottom = top;
        for (View view : row) {
            int right = left + getDecoratedMeasuredWidth(view);
            layoutDecorated(view, left, top, right, top + getDecoratedMeasuredHeight(view));
            bottom = Math.max(bottom, top + getDecoratedMeasuredHeight(view));
            left = right;
        }
        return bottom;
    }
}
