/*
 * Shows a screen for one game, titled with the game's name, whose open button launches that game
 * or links to it. The game travels as a nested bundle in the arguments, and each resume posts the
 * toolbar setup to the event bus.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;

public class ReceiverGemFragment extends Fragment {

    /**
     * Stores the game in its bundle form, so the fragment can be rebuilt from its arguments alone;
     * game must be non-null.
     */
    public static ReceiverGemFragment newInstance(GameInfo game) {
        Bundle arguments = new Bundle();
        arguments.putBundle("game", game.toBundle());
        ReceiverGemFragment fragment = new ReceiverGemFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receiver_gem, container, false);
        // The game is decoded again from the arguments on each view creation rather than kept in a
        // field.
        GameInfo game = GameInfo.fromBundle(getArguments().getBundle("game"));
        ((TextView) view.findViewById(R.id.receiver_gem_title)).setText(game.getName());
        view.findViewById(R.id.receiver_gem_open).setOnClickListener(new ReceiverGemOpenListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the toolbar title, menu and drawer icon are restored when
        // this screen returns from the back stack.
        BusProvider.getBus().post(new ScreenConfigBuilder()
                .setTitle(getString(R.string.rocku_game_category_receiver_gem))
                .setMenuResId(R.menu.menu_main)
                .setHomeIconVisibility(View.VISIBLE)
                .setHomeIconResId(R.mipmap.ic_drawer_indicator)
                .build());
    }
}
