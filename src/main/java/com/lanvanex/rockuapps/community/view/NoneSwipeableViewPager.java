/*
 * A ViewPager whose swipe paging can be switched off; while it is off, the pager neither
 * intercepts nor handles touches.
 */
package com.lanvanex.rockuapps.community.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoneSwipeableViewPager extends ViewPager {

    /**
     * Paging starts enabled, so the pager swipes normally until it is turned off.
     */
    private boolean pagingEnable = true;

    public NoneSwipeableViewPager(Context context) {
        super(context);
    }

    public NoneSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnable(boolean pagingEnable) {
        this.pagingEnable = pagingEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuiting skips the parent entirely when disabled; returning false here leaves
        // touches to child views.
        return pagingEnable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the event is reported as unhandled and the parent never starts a drag.
        return pagingEnable && super.onTouchEvent(event);
    }
}
