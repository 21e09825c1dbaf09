/*
 * Robolectric tests of MainActivity's start. With the first run already past, it shows four tabs.
 * Clicking each tab selects its page, and the fragment the adapter returns for that page is
 * resumed with its view in the pager. On a first run it finishes at once and starts
 * TutorialActivity.
 */
package com.lanvanex.rockuapps.community;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.lanvanex.rockuapps.community.fragment.GamesFragment;
import com.lanvanex.rockuapps.community.modules.chat.ChatRoomFragment;
import com.lanvanex.rockuapps.community.modules.setting.SettingFragment;
import com.lanvanex.rockuapps.community.presentation.view.fragment.NotificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test calls TestApp.server itself, since there is no shared setup.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFourTabs() {
        TestApp.server();
        TestApp.notFirstRun();
        MainActivity activity = TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        Class<?>[] pages = {GamesFragment.class, ChatRoomFragment.class, NotificationFragment.class, SettingFragment.class};
        // Tabs are clicked from last to first, so every click moves the pager away from where it
        // was, starting at page 0.
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            TestApp.idle(50);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(tabs.getChildAt(i).isSelected());
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(pages[i], page.getClass());
            assertTrue(page.isResumed());
            // The page's view sits directly in the pager, so the fragment is the one actually
            // shown.
            assertSame(pager, page.getView().getParent());
        }
    }

    @Test
    public void firstRunOpensTheTutorial() {
        TestApp.server();
        // Without notFirstRun, create() alone is enough: MainActivity finishes during onCreate and
        // starts the tutorial.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
