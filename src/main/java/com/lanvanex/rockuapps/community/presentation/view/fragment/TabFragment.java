package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ChatUnreadEvent;
import com.lanvanex.rockuapps.community.presentation.ui.FabAnimation;
import com.lanvanex.rockuapps.community.presentation.ui.FabConfigBuilder;
import com.lanvanex.rockuapps.community.presentation.ui.PositionHolder;
import com.lanvanex.rockuapps.community.presentation.ui.ResIdHolder;
import com.lanvanex.rockuapps.community.view.NoneSwipeableViewPager;
import com.lanvanex.rockuapps.community.view.SlidingTabLayout;

public class TabFragment extends Fragment implements ViewPager.OnPageChangeListener {

    public static TabFragment newInstance() {
        return new TabFragment();
    }

    @Bind(R.id.sliding_tabs) SlidingTabLayout slidingTabLayout;
    @Bind(R.id.pager) NoneSwipeableViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    @Override
    public void onPageSelected(int position) {
        // Sends the page index through postOnMain; NotificationFragment stores it as currentTab.
        // The FAB is then reconfigured for the page now shown.
        BusProvider.getBus().postOnMain(new ResIdHolder(position));
        Fragment fragment = pagerAdapter.getItem(position);
        BusProvider.getBus().post(
                new FabConfigBuilder(fragment).setAnimation(FabAnimation.VIEW_CHANGED).build());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab, container, false);
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().register(this);
    }

    @Subscribe
    public void onTabPositionEvent(PositionHolder holder) {
        // Shows the strip and enables paging before the switch, so the requested page can be
        // selected.
        slidingTabLayout.setVisibility(View.VISIBLE);
        viewPager.setPagingEnable(true);
        viewPager.setCurrentItem(holder.getPosition());
    }

    @Subscribe
    public void onUpdateTabNumberEvent(ChatUnreadEvent event) {
        int index = event.getTabIndex();
        int number = event.getCount();
        String[] tabNumbers = slidingTabLayout.getTabNumbers();
        // Sets the number for the event's tab index, with an empty string for a count of 0 or
        // less. Arrays shorter than 2 are left as they are but are still pushed back.
        if (tabNumbers != null && tabNumbers.length >= 2)
            tabNumbers[index] = number > 0 ? String.valueOf(number) : "";
        slidingTabLayout.updateTabNumbers(tabNumbers);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound in onViewCreated because onCreateView only inflates; the views are used straight
        // after.
        ButterKnife.bind(this, view);

        pagerAdapter = new TabPagerAdapter(this, getChildFragmentManager(),
                getResources().getStringArray(R.array.main_tabs));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // With four tabs, a limit of 4 keeps every page created, so hidden tabs keep their views.
        viewPager.setOffscreenPageLimit(4);

        slidingTabLayout.setIsDrawable(true);
        // Four drawables and four number slots, one per tab in pager order.
        slidingTabLayout.setDrawables(new int[] {
                R.drawable.ic_tab_feed,
                R.drawable.ic_tab_chat,
                R.drawable.ic_tab_notify,
                R.drawable.ic_tab_setting });
        slidingTabLayout.setTabNumberID(R.id.tab_number);
        slidingTabLayout.setIsShowNumber(true);
        slidingTabLayout.setTextEnable(true);
        slidingTabLayout.setTabNumbers(new String[] {
                null, null, null, null });
        slidingTabLayout.setTabIndicator(R.layout.tab_indicator, android.R.id.text1);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setCustomTabColorizer(new TabColorProvider(this));
        // Attached after all the styling setters have been applied.
        slidingTabLayout.setViewPager(viewPager);

    }

}
