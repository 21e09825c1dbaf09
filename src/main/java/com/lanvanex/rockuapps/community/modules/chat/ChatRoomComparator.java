/*
 * Sorts chat rooms newest first by swapping the arguments, so a lastUpdatedAt of 200 precedes 100.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import java.util.Comparator;

class ChatRoomComparator implements Comparator<ChatRoomItem> {
    @Override
    public int compare(ChatRoomItem lhs, ChatRoomItem rhs) {
        return Long.compare(rhs.getLastUpdatedAt(), lhs.getLastUpdatedAt());
    }
}
