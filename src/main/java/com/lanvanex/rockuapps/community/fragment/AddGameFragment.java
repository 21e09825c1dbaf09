/*
 * Shows the add-game screen as swipeable tabs. The layout is inflated in onCreateView, and its
 * pager and tab strip are bound in onViewCreated. The pager gets an adapter built from a string
 * array of tab titles, and then the tab strip is linked to the pager. Each resume posts a screen
 * configuration (title, menu, home icon) on the shared event bus, and onDestroyView releases the
 * bound views.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.view.SlidingTabLayout;

/**
 * Fragment to add a new game.
 */
public class AddGameFragment extends Fragment {


    @Bind(R.id.sliding_tabs)
    SlidingTabLayout slidingTabLayout;

    @Bind(R.id.pager)
    ViewPager pager;

    /**
     * Factory method to create instance of this fragment.
     *
     * @return this fragment
     */
    public static AddGameFragment newInstance() {
        return new AddGameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_add_game, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unbinds before super so the view fields are nulled once the view is gone; the next
        // onViewCreated sets them again.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().post(new ScreenConfigBuilder()
                .setTitle(getString(R.string.add_community_title))
                .setMenuResId(R.menu.menu_main)
                .setHomeIconVisibility(View.VISIBLE)
                .setHomeIconResId(R.mipmap.ic_drawer_indicator)
                .build());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here rather than in onCreateView, so pager and slidingTabLayout stay
        // null until this point.
        ButterKnife.bind(this, view);

        String[] tabTitles = getResources().getStringArray(R.array.add_game_tabs);
        pager.setAdapter(new AddGamePagerAdapter(this, getChildFragmentManager(), tabTitles));
        slidingTabLayout.setTextEnable(true);
        slidingTabLayout.setIsDrawable(false);
        slidingTabLayout.setCustomTabView(R.layout.tab_indicator_add_game, android.R.id.text1);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setCustomTabColorizer(new WhiteColorProvider(this));
        // Tab text, drawing, custom tab layout, even spacing and colours are all set first, and
        // the pager is attached last.
        slidingTabLayout.setViewPager(pager);
    }
}
