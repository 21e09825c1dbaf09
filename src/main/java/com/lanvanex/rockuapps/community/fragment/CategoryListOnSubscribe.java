/*
 * Loads the boards cached for the fragment's game, parses them into UpdateInfo objects, sorts them
 * and emits one list followed by completion. The game comes from the "game" argument bundle, and
 * its id as a string is the same key CategorySaveRunnable saves under.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.core.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

class CategoryListOnSubscribe implements Observable.OnSubscribe<List<UpdateInfo>> {
    final CategoryFragment fragment;

    CategoryListOnSubscribe(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<UpdateInfo>> subscriber) {
        GameInfo game = GameInfo.fromBundle(fragment.getArguments().getBundle("game"));
        JSONArray array = new CommunityRepository(fragment.getContext()).getBoards(String.valueOf(game.getId()));
        List<UpdateInfo> boards = new ArrayList<>();
        // An entry with a missing or mistyped field is printed and skipped, so the emitted list
        // can be shorter than the stored array.
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject board = array.getJSONObject(i);
                boards.add(new UpdateInfo(
                        board.getInt("id"),
                        board.getString("title"),
                        board.getString("description"),
                        board.getString("icon_url"),
                        board.getString("updated_at"),
                        board.getString("summary"),
                        board.getBoolean("writable"),
                        board.getBoolean("picked_out"),
                        board.getInt("index")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Exactly one onNext comes before onCompleted, so CategoryListCallback redraws once per
        // subscription.
        subscriber.onNext(fragment.sortBoards(boards));
        subscriber.onCompleted();
    }
}
