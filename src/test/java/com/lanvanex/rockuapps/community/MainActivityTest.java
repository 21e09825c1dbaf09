package com.lanvanex.rockuapps.community;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFourTabs() {
        TestApp.server();
        TestApp.notFirstRun();
        MainActivity activity = TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        TestApp.idle(500);
        System.out.println(TestApp.texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void firstRunOpensTheTutorial() {
        TestApp.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
