/*
 * Wraps its children into left-to-right rows. onMeasure and onLayout share one walk, layoutRows,
 * which only counts height in the first case and also places children in the second, so the
 * measured height matches the layout for the same width. A child's footprint includes its margins,
 * and the three LayoutParams overrides give children MarginLayoutParams. A row breaks when the
 * next child would cross the right padding, unless that child is first on its row, so a child
 * wider than the layout gets a row to itself and overflows it.
 */
package com.prisara.mp3.downloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places its children left to right and wraps onto a new row when one is full.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit every child fits on one row, because the overflow test in layoutRows
        // can never pass.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        // Measured sizes must be current before layoutRows reads them.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = layoutRows(maxWidth, false);
        // Reports the whole available width rather than the widest row; with AT_MOST 1080 the
        // width is 1080, and an unlimited width asks for 0.
        setMeasuredDimension(resolveSize(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are worked out again for the width actually given, which can differ from the
        // measured one.
        layoutRows(r - l, true);
    }

    /**
     * Walks the children row by row, placing them when asked, and returns the height they take.
     */
    private int layoutRows(int width, boolean place) {
        // x and y are the cursor inside the padding; rowHeight tracks the tallest footprint on the
        // current row.
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space; INVISIBLE ones still do.
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // With width 300, no padding and three 120-wide children, the first two end at x =
            // 240; the third would reach 360 > 300, so it starts a new row at x = 0 and y moves
            // down by the first row's height.
            if (x + w > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x + lp.leftMargin, y + lp.topMargin,
                        x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            }
            // The cursor advances by the full footprint, so the next child starts after this
            // child's right margin.
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // With no visible children this is just the top plus bottom padding.
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get their layout_margin attributes read here.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Used when a child is added without layout params.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
