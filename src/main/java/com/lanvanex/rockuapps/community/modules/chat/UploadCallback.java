/*
 * Runnable handed to CommunityApi.postChatMessage to finish a pending image send. setRoomKey and
 * setSucceeded must be called before run, which otherwise takes the failure path. On success it
 * registers the message under the key, adds and sorts it and frees the image's index; either way
 * it clears the sending and upload flags and scrolls to the last row.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.ListView;

public class UploadCallback implements Runnable {
    ImageMessageData message;
    String roomKey;
    boolean uploadSucceeded;
    final ChatMessageFragment chatFragment;

    public UploadCallback(ChatMessageFragment chatFragment, ImageMessageData message) {
        this.chatFragment = chatFragment;
        uploadSucceeded = false;
        roomKey = null;
        this.message = message;
    }

    public void setRoomKey(String key) {
        roomKey = key;
    }

    public void setSucceeded(boolean succeeded) {
        uploadSucceeded = succeeded;
    }

    @Override
    public void run() {
        // Nothing is updated once the activity is gone or finishing, not even the sending flag.
        if (chatFragment.getActivity() == null || (chatFragment.getActivity() != null && chatFragment.getActivity().isFinishing())) {
            return;
        }
        if (uploadSucceeded) {
            chatFragment.doNothing();
            String key = roomKey;
            chatFragment.messageById.put(key, message);
            chatFragment.addMessage(message);
            chatFragment.sortMessages();

            if (message.getImageFile() != null) {
                String imageFileName = message.getImageFile().getName();
                // The index is the single digit five characters from the end, so a name like
                // img3.jpg gives 3; any other character there throws NumberFormatException.
                int imageFileIndex = Integer.parseInt(String.valueOf(imageFileName.charAt(imageFileName.length() - 5)));

                for (int i = 0; i < chatFragment.usedImageIndexes.size(); i++) {
                    int usedIndex = chatFragment.usedImageIndexes.get(i);
                    if (usedIndex == imageFileIndex) {
                        // remove(int) deletes by position, and only the first matching index is
                        // freed.
                        chatFragment.usedImageIndexes.remove(i);
                        break;
                    }
                }
            }
        }
        chatFragment.sending = false;
        message.failed = !uploadSucceeded;
        message.uploading = false;
        chatFragment.adapter.notifyDataSetChanged();
        ((ListView) chatFragment.listView.getRefreshableView()).setSelection(chatFragment.adapter.getCount() - 1);
        com.lanvanex.rockuapps.community.util.CommunityApi.ensureInitialized(chatFragment.activity);
    }
}
