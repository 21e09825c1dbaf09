/*
 * Receives taps on items and drag starts from a drag-sort list.
 */
package com.lanvanex.rockuapps.community.view;

public interface DragSortItemListener {

    void onItemClick(int position);

    void onDragStart();
}
