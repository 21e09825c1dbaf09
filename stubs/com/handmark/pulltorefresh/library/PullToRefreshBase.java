// Stand-in for Android-PullToRefresh (not served here): a view that detects the pull at either end of its content and calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    static final float FRICTION = 2.0f;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Nothing here ever calls this listener, and the stub offers no way to set one. The library's
     * PullToRefreshBase has setOnPullEventListener and reports each state change through it.
     */
    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentDirection;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private float initialY;
    private boolean beingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            state = State.RESET;
            scrollTo(0, 0);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || mode == Mode.DISABLED || isRefreshing()) {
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
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float diff = event.getY() - initialY;
                if (beingDragged || startDragIfPulled(diff)) {
                    int offset = Math.round((currentDirection == Mode.PULL_FROM_START ? Math.max(0, diff) : Math.min(0, diff)) / FRICTION);
                    // Only the refreshable view is scrolled out of place. This stub adds no header
                    // or footer loading layout, so the gap it opens stays empty, whereas the
                    // library shows its loading indicator and labels there.
                    scrollTo(0, -offset);
                    state = Math.abs(offset) >= pullThreshold() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        state = State.REFRESHING;
                        // The view jumps straight back to 0 on release. The library instead
                        // animates the return and keeps its loading header in view until
                        // onRefreshComplete.
                        scrollTo(0, 0);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh(this);
                        }
                    } else {
                        state = State.RESET;
                        scrollTo(0, 0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean startDragIfPulled(float diff) {
        if (!beingDragged && diff > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            currentDirection = Mode.PULL_FROM_START;
            beingDragged = true;
        } else if (!beingDragged && diff < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            currentDirection = Mode.PULL_FROM_END;
            beingDragged = true;
        }
        return beingDragged;
    }

    // How far (after friction) the content must be pulled before a release refreshes: 64dp.
    private int pullThreshold() {
        return Math.round(64 * getResources().getDisplayMetrics().density);
    }
}
