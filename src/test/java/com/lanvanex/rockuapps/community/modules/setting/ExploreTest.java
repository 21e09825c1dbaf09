package com.lanvanex.rockuapps.community.modules.setting;

import android.content.Intent;
import android.view.ViewGroup;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() {
        StubServer s = TestApp.server();
        TestApp.notFirstRun();
        MainActivity a = TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        TestApp.idle(1500);
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0);
        strip.getChildAt(3).performClick();
        TestApp.idle(1500);
        System.out.println("TEXTS " + TestApp.texts(a.findViewById(R.id.setting_scroll_view)));
        System.out.println("REQ " + s.requests());
    }
}
