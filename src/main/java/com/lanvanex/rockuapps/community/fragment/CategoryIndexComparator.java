/*
 * Orders boards by index ascending with explicit comparisons, avoiding subtraction overflow;
 * indexes 7 and 3 compare as 1, so 3 sorts first.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.core.UpdateInfo;

import java.util.Comparator;

class CategoryIndexComparator implements Comparator<UpdateInfo> {
    final CategoryFragment fragment;

    CategoryIndexComparator(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(UpdateInfo lhs, UpdateInfo rhs) {
        return lhs.getIndex() < rhs.getIndex() ? -1 : (lhs.getIndex() == rhs.getIndex() ? 0 : 1);
    }
}
