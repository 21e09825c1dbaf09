/*
 * Adapter contract for lists that show pinned section headers: maps rows to sections and supplies
 * header views.
 */
package com.lanvanex.rockuapps.community.view;

import android.view.View;
import android.view.ViewGroup;

public interface SectionedAdapter {

    boolean isSectionHeader(int position);

    int getSectionForPosition(int position);

    /**
     * convertView is a header view returned before for the same header view type, or null when a
     * new one is needed.
     */
    View getHeaderView(int section, View convertView, ViewGroup parent);

    int getHeaderViewType(int section);

    int getCount();
}
