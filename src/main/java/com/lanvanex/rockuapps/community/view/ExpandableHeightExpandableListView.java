/*
 * An ExpandableListView that, once expanded, measures itself to the full height of all its rows
 * instead of scrolling within a bounded height.
 */
package com.lanvanex.rockuapps.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ExpandableHeightExpandableListView extends ExpandableListView {

    private boolean expanded;

    public ExpandableHeightExpandableListView(Context context) {
        super(context);
    }

    public ExpandableHeightExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // The new flag is only read during measuring, so a layout pass is requested for it to take
        // effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE >> 2 fits in
            // the size bits; AT_MOST with this bound lets every row be measured.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            // Storing the measured height in the layout params keeps the full height in later
            // layout passes instead of the parent's original constraint.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
