/*
 * Turns a room creation response into one emitted room id. From the data object it builds a
 * membership record for the owner's key, plus one record for each entry in the owner's users list,
 * and every record copies the room's created_at and updated_at. A JSON error is rethrown as
 * IllegalStateException.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RoomCreateOnSubscribe implements rx.Observable.OnSubscribe {

    final OpenChatRoomHandler owner;
    final JSONObject roomData;

    RoomCreateOnSubscribe(final OpenChatRoomHandler owner, final JSONObject roomData){

        this.owner = owner;
        this.roomData = roomData;
    }


    public void subscribe(final rx.Subscriber<? super String> sub){

        try {
            final JSONObject dataObj = roomData.getJSONObject("data");
            final String roomId = dataObj.getString("id");

            if (roomId == null){

                throw new IllegalStateException();
            }

            final JSONArray membersList = new JSONArray();
            final JSONObject selfEntry = new JSONObject();
            selfEntry.put("room_id", roomId);
            selfEntry.put("user_id", owner.key);
            selfEntry.put("created_at", dataObj.getLong("created_at"));
            selfEntry.put("updated_at", dataObj.getLong("updated_at"));
  
            membersList.put(selfEntry);

            // Example: with two ids in users, membersList ends with three entries, the owner's own
            // entry first.
            for (final String userKey : owner.users){

                final JSONObject entry = new JSONObject();
                entry.put("room_id", roomId);
                entry.put("user_id", userKey);
                entry.put("created_at", dataObj.getLong("created_at"));
                entry.put("updated_at", dataObj.getLong("updated_at"));

                membersList.put(entry);
            }  

            // The room is saved as a one-element array, then its members under the room id; the id
            // is emitted only after both saves.
            owner.community.saveChatRooms(new JSONArray().put(dataObj));
            owner.community.saveRoomUsers(roomId, membersList);
            sub.onNext(roomId);
        }
        catch (final JSONException exc){

            throw new IllegalStateException();
        }

        sub.onCompleted();

    }

    @Override
    public void call(final Object o){

        // Rx entry point; casts the raw subscriber and forwards it to subscribe.
        subscribe((rx.Subscriber) o);
    }
}
