/*
 * Stores freshly fetched boards for a game and then reloads the fragment's list from that store.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.core.GameInfo;

import org.json.JSONArray;

class CategorySaveRunnable implements Runnable {
    final CategoryFragment fragment;
    final CommunityRepository repository;
    final JSONArray boards;
    final GameInfo game;
    final boolean preview;

    CategorySaveRunnable(CategoryFragment fragment, CommunityRepository repository, JSONArray boards, GameInfo game, boolean preview) {
        this.fragment = fragment;
        this.repository = repository;
        this.boards = boards;
        this.game = game;
        this.preview = preview;
    }

    @Override
    public void run() {
        // Saving must come first so loadBoardsAsync reads the new data; the key is the game id as
        // a string, matching what CategoryListOnSubscribe reads.
        repository.saveBoards(boards, String.valueOf(game.getId()));
        fragment.loadBoardsAsync();
    }
}
