/*
 * Orders friend-picker items by the natural order of their getType() values.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import java.util.Comparator;

class FriendComparator implements Comparator {

    final ChatFriendPickerFragment fragment;

    FriendComparator(final ChatFriendPickerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Uses the compareTo of the getType() result, so a null type on the left item throws
     * NullPointerException.
     */
    public int compareByName(final FriendListItem2 lftItm, FriendListItem2 rightItm) {
        return lftItm.getType().compareTo(rightItm.getType());
    }

    /**
     * Raw Comparator: both arguments are cast to FriendListItem2, and anything else throws
     * ClassCastException.
     */
    @Override
    public int compare(Object lftObj, Object rightObj) {
        return compareByName((FriendListItem2) lftObj, (FriendListItem2) rightObj);
    }
}
