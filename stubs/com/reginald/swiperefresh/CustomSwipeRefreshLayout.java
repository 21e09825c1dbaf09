// Stand-in for CustomSwipeRefreshLayout (not served here): a layout that detects a pull down on its content and calls the listener.
package com.reginald.swiperefresh;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class CustomSwipeRefreshLayout extends FrameLayout {
    public static final int REFRESH_MODE_SWIPE = 1;
    public static final int REFRESH_MODE_PULL = 2;
    private static final float DRAG_RATE = 0.5f;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar refreshHead;
    private final int touchSlop;
    private final int triggerDistance;
    private OnRefreshListener listener;
    private int refreshMode = REFRESH_MODE_SWIPE;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    private float offset;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(64 * getResources().getDisplayMetrics().density);
        // A plain indeterminate ProgressBar serves as the refresh head. The library draws its own
        // head view, which shows distinct pull, release and refreshing states.
        refreshHead = new ProgressBar(context);
        refreshHead.setIndeterminate(true);
        refreshHead.setVisibility(GONE);
        addView(refreshHead, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    // REFRESH_MODE_PULL moves the content with the pull; REFRESH_MODE_SWIPE moves only the refresh head.
    public void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    // This stand-in draws no top progress bar, only the refresh head.
    public void enableTopProgressBar(boolean enable) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Head and content snap back at once with no animation, unlike the library, which animates
        // them back to the start.
        showPull(0);
        refreshHead.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) {
            refreshHead.bringToFront();
        }
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event.getY() - initialY);
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float diff = event.getY() - initialY;
                if (beingDragged || (canPull() && startDragIfPulled(diff))) {
                    showPull(Math.max(0, diff * DRAG_RATE));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (offset >= triggerDistance && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        setRefreshing(true);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        showPull(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean canPull() {
        View content = content();
        return isEnabled() && !refreshing && content != null && !ViewCompat.canScrollVertically(content, -1);
    }

    private boolean startDragIfPulled(float diff) {
        if (diff > touchSlop) {
            beingDragged = true;
        }
        return beingDragged;
    }

    private void showPull(float offset) {
        this.offset = offset;
        View content = content();
        if (content != null) {
            content.setTranslationY(refreshMode == REFRESH_MODE_PULL ? offset : 0);
        }
        refreshHead.setVisibility(offset > 0 || refreshing ? VISIBLE : GONE);
        refreshHead.setTranslationY(Math.min(offset, triggerDistance));
        refreshHead.bringToFront();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != refreshHead) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
