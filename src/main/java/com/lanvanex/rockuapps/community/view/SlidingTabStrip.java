/*
 * The LinearLayout holding the tab views, which draws an indicator bar along its bottom under the
 * selected tab. SlidingTabLayout feeds it the pager's position and scroll fraction, and the bar is
 * moved part of the way toward the next tab by that fraction. Its color comes from an optional
 * ColorProvider, with a built-in default otherwise.
 */
package com.lanvanex.rockuapps.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {

    private static final int INDICATOR_THICKNESS_DIPS = 3;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;

    private final Paint indicatorPaint = new Paint();
    private final int indicatorThickness;
    private ColorProvider colorProvider;
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default; turning that off lets the indicator be painted.
        setWillNotDraw(false);
        // Bar thickness converted from dp to pixels: at density 2.0 the bar is 6 px tall.
        indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
    }

    void setColorProvider(ColorProvider colorProvider) {
        this.colorProvider = colorProvider;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int childCount = getChildCount();
        // Nothing is drawn before tabs exist or when the stored position is past the last tab.
        if (childCount == 0 || selectedPosition >= childCount) {
            return;
        }
        View selected = getChildAt(selectedPosition);
        int left = selected.getLeft();
        int right = selected.getRight();
        // The color is taken from the selected tab, not interpolated toward the next one.
        int color = colorProvider != null ? colorProvider.getTabColor(selectedPosition) : DEFAULT_INDICATOR_COLOR;
        // Interpolation needs a next tab, so the last tab's bar never moves further right.
        if (selectionOffset > 0f && selectedPosition < childCount - 1) {
            View next = getChildAt(selectedPosition + 1);
            // Linear blend of the two tabs' edges: offset 0.25, current left 0 and next left 200
            // give a left edge of 50.
            left = (int) (selectionOffset * next.getLeft() + (1.0f - selectionOffset) * left);
            right = (int) (selectionOffset * next.getRight() + (1.0f - selectionOffset) * right);
        }
        indicatorPaint.setColor(color);
        // The bar spans the interpolated width along the strip's bottom edge.
        canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
    }
}
