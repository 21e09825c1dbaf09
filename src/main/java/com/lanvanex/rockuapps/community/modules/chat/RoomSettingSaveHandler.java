/*
 * Handles the response to a room-settings PUT. On a success without an API error, it copies the
 * saved values into the fragment's room object. It then stores that object locally in the
 * background and leaves the screen by popping the back stack.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RoomSettingSaveHandler extends ErrorResponseHandler {
    final ChatRoomSettingFragment fragment;

    RoomSettingSaveHandler(ChatRoomSettingFragment fragment) {
        super(fragment.getContext(), null, ErrorDisplayMode.Notify);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A response with an API error, or one that arrives after the activity is gone or
        // finishing, changes nothing, and the screen stays open.
        if (!ApiErrorChecker.hasError(response) && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            try {
                fragment.room.put("id", fragment.roomId);
                fragment.room.put("name", fragment.nameEdit.getText().toString().trim());
                // In org.json, put removes the key when the value is null, so a room saved without
                // an icon loses any stored icon_url.
                fragment.room.put("icon_url", fragment.iconUrl);
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
            final CommunityRepository repository = new CommunityRepository(fragment.getContext());
            CommunityApi.runInBackground(new RoomSaveRunnable(repository, fragment.room));
            fragment.getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onFinish() {
        // Runs after both success and failure, so the user can save again.
        fragment.saving = false;
    }
}
