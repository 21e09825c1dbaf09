/*
 * Flattens sections supplied by a subclass into a single list in which each section is a header
 * row followed by its items. It routes getView, getItem and getItemId to the header or
 * section-item callbacks. The section count, per-section item counts, the total and the position
 * lookups are computed lazily from the abstract compute methods and cached. notifyDataSetChanged
 * and notifyDataSetInvalidated clear every cache, so subclasses must call one of them after their
 * data changes.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvanex.rockuapps.community.view.SectionedAdapter;

public abstract class SectionBaseAdapter extends BaseAdapter implements SectionedAdapter {

    /**
     * Both static types are 0; getItemViewType shifts headers by getHeaderViewTypeCount so they
     * stay distinct from items.
     */
    private static int headerViewType = 0;
    private static int childViewType = 0;

    /**
     * These maps cache, for each flat position, its section and its index within that section.
     */
    private SparseArray<Integer> positionToSection = new SparseArray<Integer>();
    private SparseArray<Integer> positionToItem = new SparseArray<Integer>();
    private SparseArray<Integer> sectionItemCounts = new SparseArray<Integer>();
    /**
     * -1 marks a value not yet computed, since real counts are never negative.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    private int getSectionCount() {
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        }

        cachedSectionCount = computeSectionCount();
        return cachedSectionCount;
    }

    private int getSectionItemCount(int section) {
        Integer itemCount = sectionItemCounts.get(section);

        if (itemCount != null) {
            return itemCount;
        }

        itemCount = computeSectionItemCount(section);
        sectionItemCounts.put(section, itemCount);
        return itemCount;
    }

    public abstract int computeSectionCount();

    public abstract int computeSectionItemCount(int section);

    public abstract Object getSectionItem(int section, int position);

    public abstract long getSectionItemId(int section, int position);

    public abstract View getSectionItemView(int section, int position, View convertView, ViewGroup parent);

    @Override
    public int getHeaderViewType(int section) {
        return headerViewType;
    }

    public int getHeaderViewTypeCount() {
        return 1;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    public int getSectionItemViewType(int section, int position) {
        return childViewType;
    }

    @Override
    public abstract View getHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Walks the sections, moving the cursor past each header and its items; a position equal to a
     * section's start is a header. With item counts 2 and 3, the headers fall at 0 and 3.
     */
    @Override
    public final boolean isSectionHeader(int position) {
        int cursor = 0;

        for (int i = 0; i < getSectionCount(); i++) {
            if (position == cursor) {
                return true;
            } else if (position < cursor) {
                return false;
            }

            cursor += getSectionItemCount(i) + 1;
        }

        return false;
    }

    /**
     * Finds the section whose header-plus-items span holds the position. With counts 2 and 3,
     * positions 0 to 2 map to section 0 and 3 to 6 map to section 1. Positions past the end return
     * 0 and are not cached.
     */
    @Override
    public final int getSectionForPosition(int position) {
        Integer section = positionToSection.get(position);

        if (section == null) {
            int cursor = 0;

            for (int i = 0; i < getSectionCount(); i++) {
                final int itemCount = getSectionItemCount(i);
                final int lastItem = cursor + itemCount + 1;

                if (position >= cursor && position < lastItem) {
                    positionToSection.put(position, i);
                    return i;
                }

                cursor += itemCount + 1;
            }

            return 0;
        } else {
            return section;
        }
    }

    /**
     * Subtracts the section start plus one for the header. With counts 2 and 3, position 5 gives
     * 1, and a header position gives -1.
     */
    public int getPositionInSection(int position) {
        Integer item = positionToItem.get(position);

        if (item == null) {
            int cursor = 0;

            for (int i = 0; i < getSectionCount(); i++) {
                final int itemCount = getSectionItemCount(i);
                final int lastItem = cursor + itemCount + 1;

                if (position >= cursor && position < lastItem) {
                    final int pos = position - cursor - 1;
                    positionToItem.put(position, pos);
                    return pos;
                }

                cursor += itemCount + 1;
            }

            return 0;
        } else {
            return item;
        }
    }

    @Override
    public final int getCount() {
        // Each section adds its items plus one header row, so counts 2 and 3 give 7.
        if (cachedCount >= 0) {
            return cachedCount;
        } else {
            int count = 0;

            for (int i = 0; i < getSectionCount(); i++) {
                count += getSectionItemCount(i) + 1;
            }

            cachedCount = count;
            return cachedCount;
        }
    }

    @Override
    public final Object getItem(int position) {
        return getSectionItem(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        return getSectionItemId(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            // With the default types, headers report 1 + 0 = 1 and items report 0, both below the
            // getViewTypeCount of 2.
            return getHeaderViewTypeCount() + getHeaderViewType(getSectionForPosition(position));
        } else {
            return getSectionItemViewType(getSectionForPosition(position), getPositionInSection(position));
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getHeaderView(getSectionForPosition(position), convertView, parent);
        } else {
            return getSectionItemView(getSectionForPosition(position), getPositionInSection(position), convertView, parent);
        }
    }

    @Override
    public final int getViewTypeCount() {
        return getHeaderViewTypeCount() + getItemViewTypeCount();
    }

    /**
     * Clears every cache before telling observers, so the re-layout reads fresh counts.
     */
    @Override
    public void notifyDataSetChanged() {
        positionToSection.clear();
        positionToItem.clear();
        sectionItemCounts.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        positionToSection.clear();
        positionToItem.clear();
        sectionItemCounts.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }
}
