/*
 * Runs on the handler's thread with a fetched page of comments and merges that page into the
 * message adapter's fetched list, skipping duplicates, then sets pendingFetch. A page with fewer
 * than 20 items marks the adapter as having reached the end.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.os.Handler;
import android.os.Message;

import com.lanvanex.rockuapps.community.core.Comment;

import java.util.List;

class FetchResultCallback implements Handler.Callback {
    final MessageListAdapter owner;

    FetchResultCallback(MessageListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false lets the Handler fall back to its own handleMessage, so nothing is
        // merged once the adapter has no context.
        if(owner.context ==null){
            return false;
        }
        if(message.obj != null) {
            List<Comment> fromResponse = (List<Comment>) message.obj;
            // An empty page also lands here, because 0 is below 20, which stops further loading.
            if(fromResponse.size()<20){
                owner.reachedEnd = true;
            }

            for (int i=0; i< fromResponse.size(); i++) {
                if(!owner.isDuplicate(owner.fetchedItems, fromResponse.get(i))) {
                    owner.fetchedItems.add(fromResponse.get(i));
                }
            }

            owner.pendingFetch = true;
        }
        return true;
    }
}
