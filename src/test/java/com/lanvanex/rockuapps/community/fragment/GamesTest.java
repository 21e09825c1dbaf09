package com.lanvanex.rockuapps.community.fragment;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Test
    public void explore() {
        MainActivity a = Community.start(StubServer.ALICE, null);
        GamesFragment games = Community.find(a, GamesFragment.class);
        TestApp.idleUntil(() -> games.adapter != null);
        System.out.println("GAMES " + TestApp.texts(games.getView()));
        Community.tapRow(games.listView, 0);
        TestApp.idleUntil(() -> Community.find(a, CategoryFragment.class) != null);
        CategoryFragment cat = Community.find(a, CategoryFragment.class);
        TestApp.idleUntil(() -> cat.adapter != null);
        System.out.println("CAT " + TestApp.texts(cat.getView()));
        cat.listView.performItemClick(cat.listView.getChildAt(0), 0, 0);
        TestApp.idleUntil(() -> Community.find(a, ThreadListFragment.class) != null);
        ThreadListFragment tl = Community.find(a, ThreadListFragment.class);
        TestApp.idleUntil(() -> tl.threadAdapter != null);
        TestApp.idle(300);
        System.out.println("TL " + TestApp.texts(tl.getView()));
        ListView l = tl.listView;
        System.out.println("TL children " + l.getChildCount() + " count " + l.getCount());
        View row = l.getChildAt(0);
        row.findViewById(com.lanvanex.rockuapps.community.R.id.main_item).performClick();
        TestApp.idleUntil(() -> Community.find(a, ContentDetailFragment.class) != null);
        ContentDetailFragment cd = Community.find(a, ContentDetailFragment.class);
        TestApp.idle(1500);
        System.out.println("CD " + (cd == null ? null : TestApp.texts(cd.getView())));
        System.out.println("REQ " + StubServer.get().requests());
    }

    public void exploreLinks() {
        MainActivity a = Community.start(StubServer.ALICE, "rockuapps://action/boards/11?media_id=1");
        TestApp.idle(2000);
        System.out.println("LINK1 TL " + Community.find(a, ThreadListFragment.class));
        System.out.println("LINK1 " + TestApp.texts(a.getWindow().getDecorView()));
        System.out.println("REQ " + StubServer.get().requests());
    }
}
