/*
 * Extends the drag-sort list's controller so that a single tap reports which item was tapped and
 * the start of each drag is announced to an optional DragSortItemListener. Both hooks only add a
 * notification; the parent controller's result is still returned.
 */
package com.lanvanex.rockuapps.community.view;

import android.view.MotionEvent;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

public class ClickableDragSortController extends DragSortController {

    private final DragSortListView listView;
    private DragSortItemListener listener;

    public ClickableDragSortController(DragSortListView listView) {
        super(listView);
        this.listView = listView;
    }

    public void setItemListener(DragSortItemListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean startDrag(int position, int deltaX, int deltaY) {
        if (listener != null) {
            // The listener is told before the parent starts the drag, so it runs even if the
            // parent then refuses the drag.
            listener.onDragStart();
        }
        return super.startDrag(position, deltaX, deltaY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        // Taps that land on no row yield AdapterView.INVALID_POSITION and are not reported.
        int position = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
        if (listener != null && position != AdapterView.INVALID_POSITION) {
            // Header rows are subtracted to give an adapter index: a tap on list position 3 with
            // one header view reports item 2.
            listener.onItemClick(position - listView.getHeaderViewsCount());
        }
        return super.onSingleTapUp(ev);
    }
}
