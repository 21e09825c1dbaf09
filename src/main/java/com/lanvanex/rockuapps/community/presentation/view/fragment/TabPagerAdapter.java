/*
 * Pager adapter for the main tabs. The constructor creates the games, chat room, notification and
 * setting fragments once, and getItem hands back those same instances. The titles array fixes both
 * the number of tabs and their labels. The base FragmentPagerAdapter uses the given
 * FragmentManager to attach the pages.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.fragment.GamesFragment;
import com.lanvanex.rockuapps.community.modules.chat.ChatRoomFragment;
import com.lanvanex.rockuapps.community.modules.setting.SettingFragment;

class TabPagerAdapter extends FragmentPagerAdapter {
    final TabFragment tabFragment;
    /**
     * Its length sets the tab count, and index i is the label of tab i.
     */
    private String[] titles;
    private GamesFragment gamesFragment;
    private ChatRoomFragment chatFragment;
    private NotificationFragment notificationFragment;
    private SettingFragment settingFragment;

    public TabPagerAdapter(TabFragment fragment, FragmentManager fm, String[] titles) {
        super(fm);
        tabFragment = fragment;
        this.titles = titles;
        // All four fragments are built here, before any page is shown, each with the shared
        // fragment_container id; getItem never creates new ones.
        gamesFragment = GamesFragment.newInstance(R.id.fragment_container);
        chatFragment = ChatRoomFragment.newInstance(R.id.fragment_container);
        notificationFragment = NotificationFragment.newInstance(R.id.fragment_container);
        settingFragment = SettingFragment.newInstance(R.id.fragment_container);
    }

    // 表示するタブの数
    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment res;
        switch (position) {
            case 1:
                res = chatFragment;
                break;
            case 2:
                res = notificationFragment;
                break;
            case 3:
                res = settingFragment;
                break;
            // Position 0 and any position beyond 3 map to the games fragment, so a titles array
            // longer than four entries repeats that page.
            case 0:
            default:
                res = gamesFragment;
                break;

        }
        return res;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles directly, so the position must lie between 0 and getCount() - 1.
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
