/*
 * A drag-sort list that reports its scroll position and touch gestures to observable-scroll-view
 * callbacks. Scroll changes are forwarded with an estimated vertical offset and whether a finger
 * is down. A down event records the starting offset; up or cancel compares the new offset with it
 * to report a scroll direction. Without callbacks set, touch and scroll handling is just the
 * parent's.
 */
package com.lanvanex.rockuapps.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.mobeta.android.dslv.DragSortListView;

public class ObservableDragSortListView extends DragSortListView {

    private ObservableScrollViewCallbacks callbacks;
    /**
     * Scroll offset recorded at ACTION_DOWN, used as the baseline for the direction reported on
     * release.
     */
    private int downScrollY;
    /**
     * True between a down event and the following up or cancel; passed along with each scroll
     * change.
     */
    private boolean dragging;

    public ObservableDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    private int getCurrentScrollY() {
        // With no child rows, for example an empty list, the offset is reported as 0.
        View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        // Assumes every row is as tall as the first visible one: first visible position 4, row
        // height 100 and top -30 give 4 * 100 + 30 = 430.
        return getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // The middle argument, the first-scroll flag, is always passed as false here.
            callbacks.onScrollChanged(getCurrentScrollY(), false, dragging);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The baseline is taken at the start of each gesture so the direction compares
                    // against where this touch began.
                    dragging = true;
                    downScrollY = getCurrentScrollY();
                    callbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    int scrollY = getCurrentScrollY();
                    // A larger offset means the content moved up: down at 430 and release at 500
                    // reports UP, 300 reports DOWN and 430 reports STOP.
                    ScrollState state = scrollY > downScrollY ? ScrollState.UP
                            : scrollY < downScrollY ? ScrollState.DOWN : ScrollState.STOP;
                    callbacks.onUpOrCancelMotionEvent(state);
                    break;
            }
        }
        // The parent still receives every event, so drag-sorting and scrolling work as before.
        return super.onTouchEvent(ev);
    }
}
