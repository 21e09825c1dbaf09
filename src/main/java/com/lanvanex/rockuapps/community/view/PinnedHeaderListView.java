/*
 * A list that draws the header of the section at the top of the visible rows over the list, pinned
 * there as the list scrolls. It registers itself as its own scroll listener and forwards each
 * scroll event to any listener the caller sets. On each scroll it unwraps the adapter to a
 * SectionedAdapter, asks it for the current section's header view, measures it, and works out how
 * far the next section header pushes it up. dispatchDraw then paints that header over the rows at
 * the computed offset.
 */
package com.lanvanex.rockuapps.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

public class PinnedHeaderListView extends ObservableListView implements AbsListView.OnScrollListener {

    private OnScrollListener scrollListener;
    /**
     * Header view currently pinned; null when no header should be drawn.
     */
    private View currentHeader;
    private int currentSection = -1;
    /**
     * View type of the pinned header, used to decide whether its view can be reused for the next
     * section.
     */
    private int currentHeaderViewType = -1;
    /**
     * Vertical shift of the pinned header, 0 or negative while the next header pushes it off the
     * top.
     */
    private float headerOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Calling the parent's setter directly installs this view as the real listener; the
        // override below only stores the caller's listener.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The caller's listener is kept for forwarding, so this view stays the real scroll
        // listener and the pinned-header logic keeps running.
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        ListAdapter adapter = getAdapter();
        // With header or footer views added, the list wraps the adapter, so the wrapped one is
        // taken to reach the SectionedAdapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // An unsectioned or empty adapter, or list header views still at the top, clear the pinned
        // header so nothing is drawn.
        if (!(adapter instanceof SectionedAdapter) || adapter.getCount() == 0 || firstVisibleItem < getHeaderViewsCount()) {
            currentHeader = null;
            return;
        }
        SectionedAdapter sectioned = (SectionedAdapter) adapter;
        // Converts the first visible list position to an adapter position by skipping the list's
        // own header views.
        int position = firstVisibleItem - getHeaderViewsCount();
        int section = sectioned.getSectionForPosition(position);
        int viewType = sectioned.getHeaderViewType(section);
        View header = sectioned.getHeaderView(section,
                currentHeaderViewType != viewType ? null : currentHeader, this);
        // The header is never added as a child, so it is measured and laid out by hand before
        // being drawn.
        measureHeader(header);
        currentHeader = header;
        currentSection = section;
        currentHeaderViewType = viewType;
        headerOffset = 0;
        // Finds the first visible row that is a section header; if it is below the top row and
        // overlaps the pinned header, the pinned header is pushed up by the overlap.
        for (int i = 0; i < visibleItemCount; i++) {
            // Bounds the check to adapter positions, since visible rows can include footer views
            // past the adapter's end.
            if (position + i < adapter.getCount() && sectioned.isSectionHeader(position + i)) {
                View next = getChildAt(i);
                float top = next.getTop();
                float height = currentHeader.getMeasuredHeight();
                if (i > 0 && top < height) {
                    // Header height 40 and next header top at 25 give an offset of -15, so the
                    // pinned header slides up as the next one arrives.
                    headerOffset = top - height;
                }
                // A header in the top row that starts at or above the list's top edge is the
                // current section's own header, so the search goes on to the next header.
                if (i > 0 || top > 0) {
                    break;
                }
            }
        }
        // The pinned header is painted in dispatchDraw, so a redraw is requested after every
        // scroll.
        invalidate();
    }

    private void measureHeader(View header) {
        // Width is fixed to the list's content width inside its padding; height is left
        // unconstrained so the header takes its natural height.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        // Laying the header out at the origin gives it bounds so draw() works; dispatchDraw moves
        // the canvas into place.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the header after the children places it on top of the rows.
        super.dispatchDraw(canvas);
        if (currentHeader == null || currentSection < 0) {
            return;
        }
        int saveCount = canvas.save();
        // The offset shifts the header up while the next section's header pushes it away; it never
        // moves down, since the offset is 0 or negative.
        canvas.translate(getPaddingLeft(), headerOffset);
        // Clipping to the header's measured height keeps it from painting over rows below it.
        canvas.clipRect(0, 0, getWidth(), currentHeader.getMeasuredHeight());
        currentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
