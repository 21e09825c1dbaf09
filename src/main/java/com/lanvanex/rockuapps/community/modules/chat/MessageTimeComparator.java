/*
 * Orders chat items with selectable items first. Among items with the same selectability, it
 * orders them by their labels read as longs, in ascending order.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import java.util.Comparator;

class MessageTimeComparator implements Comparator {
    private final ChatMessageFragment chatFragment;

    MessageTimeComparator(ChatMessageFragment parent) {
        this.chatFragment = parent;
    }

    public int compareMessages(ChatItem lhs, ChatItem rhs) {
        int result = -1;
        try {
            if ((lhs.isSelectable()) && (!rhs.isSelectable())) {
                result = -1;
            } else if ((!lhs.isSelectable()) && (rhs.isSelectable())) {
                result = 1;
            } else {
                Long rhsTime = Long.valueOf(rhs.getLabel());
                Long lhsTime = Long.valueOf(lhs.getLabel());
                // For example, labels 100 and 200 give -1, labels 200 and 100 give 1, and equal
                // labels give 0.
                if (rhsTime <= lhsTime) {
                    result = rhsTime < lhsTime ? 1 : 0;
                }
            }
        } catch (RuntimeException runtime) {
            runtime.printStackTrace();
            // A label that does not parse as a long makes the pair compare as equal.
            result = 0;
        }
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareMessages((ChatItem)lhs, (ChatItem)rhs);
    }
}
