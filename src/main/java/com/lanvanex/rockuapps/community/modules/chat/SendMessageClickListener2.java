/*
 * Click handler that sends the fragment's selected image: it builds a local JSON message, wraps it
 * in an ImageMessageData marked uploading and not deletable, appends it so it shows at once,
 * starts the upload with an UploadCallback, then closes the dialog.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class SendMessageClickListener2 implements View.OnClickListener {
    final ChatMessageFragment chatFragment;
    final Dialog dialog;

    SendMessageClickListener2(ChatMessageFragment chatFragment, Dialog dialog) {
        this.chatFragment = chatFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        JSONObject message = new JSONObject();
        try {
            message.put("room_id", chatFragment.roomId);
            // Seconds, not milliseconds: integer division drops the remainder, so 5,999 ms becomes
            // 5.
            message.put("updated_at", new Date().getTime() / 1000);
            message.put("body", "");
            message.put("image_url", chatFragment.imageFile);
            message.put("user_id", com.lanvanex.rockuapps.community.util.CommunityApi.getUserId((Context) chatFragment.activity));
            message.put("checked", "1");
        } catch (JSONException e) {
            com.lanvanex.rockuapps.community.util.RockuLog.logDebug(e.getMessage());
        }
        ImageMessageData messageData = new ImageMessageData(message);
        messageData.uploading = true;
        messageData.deletable = false;
        // No thumbnail_url is set, so the pending row shows an image only if chatFragment.image is
        // non-null.
        messageData.setThumbnail(chatFragment.image);
        messageData.setImageFile(chatFragment.imageFile);
        chatFragment.messages.add(messageData);
        chatFragment.adapter.notifyDataSetChanged();

        com.lanvanex.rockuapps.community.util.CommunityApi.postChatMessage(chatFragment.activity, messageData, chatFragment.image, chatFragment.imageFile, new UploadCallback(chatFragment, messageData), chatFragment.refreshTask);
        dialog.dismiss();
    }
}
