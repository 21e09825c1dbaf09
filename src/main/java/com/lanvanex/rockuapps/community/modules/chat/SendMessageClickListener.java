/*
 * Sends the typed chat text when the fragment allows posting. It builds the message JSON, clears
 * the input, and appends the message to the list as an uploading, non-deletable item so it appears
 * at once. It then starts the upload with an UploadCallback tied to that item.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.View;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

class SendMessageClickListener implements View.OnClickListener {
    private final ChatMessageFragment chatFragment;

    SendMessageClickListener(ChatMessageFragment parent) {
        this.chatFragment = parent;
    }

    @Override
    public void onClick(View v) {
        if (this.chatFragment.checkCanPost()) {
            JSONObject response = new JSONObject();
            try {
                response.put("room_id", this.chatFragment.roomId);
                // Seconds since the epoch: integer division turns 1,500 ms into 1.
                response.put("updated_at", new Date().getTime() / 1000);
                response.put("body", CommunityApi
                        .getTrimmedText(this.chatFragment.activity, this.chatFragment.inputEditText));
                response.put("user_id", CommunityApi.getUserId((Context) this.chatFragment.activity));
                // Here checked is the string 1, while MarkMessagesReadRunnable stores the number
                // 1.
                response.put("checked", "1");
            } catch (JSONException e) {
                // A JSON error is only logged, and the message is still sent with whatever fields
                // were set.
                RockuLog.logDebug(e.getMessage());
            }
            this.chatFragment.inputEditText.setText("");
            ImageMessageData data = new ImageMessageData(response);
            data.uploading = true;
            data.deletable = false;
            this.chatFragment.messages.add(data);

            this.chatFragment.adapter.notifyDataSetChanged();
            this.chatFragment.image = null;
            this.chatFragment.imageFile = null;
            CommunityApi.postChatMessage(
                    this.chatFragment.activity, data, this.chatFragment.image,
                    this.chatFragment.imageFile, new UploadCallback(this.chatFragment, data),
                    this.chatFragment.refreshTask);
            this.chatFragment.image = null;
            this.chatFragment.imageFile = null;
        }
    }
}
