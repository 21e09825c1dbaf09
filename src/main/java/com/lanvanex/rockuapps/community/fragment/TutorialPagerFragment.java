/*
 * Hosts the tutorial ViewPager and its page indicator, and reports app activation to the Facebook
 * AppEventsLogger. onCreateView inflates the layout once. onActivityCreated then sets up the pager
 * a single time, starting at the default_page argument or at 0. On each resume it activates
 * logging. On the first launch recorded in the facebook_pref preferences, it also logs a
 * first-launch event and stores that day and year.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.appevents.AppEventsLogger;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TutorialViewPagerIndicator;
import com.lanvanex.rockuapps.community.util.ViewRecycler;

import java.util.ArrayList;
import java.util.Calendar;

public class TutorialPagerFragment extends BaseFragment{
    private ViewPager pager;
    /**
     * pageCount is taken from this array's length, which is 4.
     */
    int[] pageImages = new int[]{
	    R.drawable.logo,
	    R.mipmap.tutorial2_phone,
	    R.mipmap.tutorial3_phone,
	    R.mipmap.tutorial4_phone
    };

    int pageCount, currentPage;

    /**
     * Keeps setupPager from running again when onActivityCreated is called for a kept view.
     */
    private boolean initialized;
    
    /**
     * Package-private so TutorialPagerAdapter can find the indicator in it.
     */
    View rootView;

    private ArrayList<View> boundViews = new ArrayList<View>();

    public static TutorialPagerFragment newInstance(int defaultPage) {
	Bundle args = new Bundle();
	args.putInt("default_page", defaultPage);
	TutorialPagerFragment fragment = new TutorialPagerFragment();
	fragment.setArguments(args);
	return fragment;
    }

    public TutorialPagerFragment() {
	super();
    }

    private void setupPager() {
	TutorialPagerAdapter adapter = new TutorialPagerAdapter(this, getChildFragmentManager());
	pager.setAdapter(adapter);
	// Falls back to page 0 when there are no arguments or no default_page key.
	int currentPage = getArguments() != null && getArguments().containsKey("default_page") ? getArguments().getInt("default_page", 0) : 0;
	pager.setCurrentItem(currentPage);
	pageCount = pageImages.length;
	this.currentPage = currentPage;
	pager.setCurrentItem(this.currentPage);
	TutorialViewPagerIndicator indicator = (TutorialViewPagerIndicator) rootView.findViewById(R.id.tutorial_pager_indicator);
	indicator.setViewPager(pager);
	indicator.setVisibility(View.VISIBLE);
	updateIndicator();
    }

    protected void updateIndicator() {
	// The indicator is made visible only when more than one page is counted.
	if (pageCount > 1) {
	    rootView.findViewById(R.id.tutorial_pager_indicator).setVisibility(View.VISIBLE);
	}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	if (!initialized) {
	    initialized = true;
	    setupPager();
	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// The view is reused when recreated and is detached from its old parent, since a view can have
	// only one parent.
	if(null == rootView) {
	    rootView = inflater.inflate(R.layout.fragment_tutorial_page, container, false);
	    pager = (ViewPager) rootView.findViewById(R.id.tutorial_pager);
	} else {
	    ViewGroup parent = (ViewGroup) rootView.getParent();
	    if(null != parent) {
		parent.removeView(rootView);
	    }
	}
	return rootView;
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	if (boundViews != null) {
	    ViewRecycler.recycleViews(boundViews);
	}
    }

    @Override
    public void onPause() {
	super.onPause();

	AppEventsLogger.deactivateApp(activity);
    }

    @Override
    public void onResume() {
	super.onResume();

	AppEventsLogger.activateApp(activity);

	AppEventsLogger logger = AppEventsLogger.newLogger(activity);
	SharedPreferences sharedPrefences = activity.getSharedPreferences("facebook_pref", Context.MODE_PRIVATE);
	// The launched flag stays false until the first resume stores it, so the first-launch event is
	// logged only once while these preferences are kept.
	Boolean launched = sharedPrefences.getBoolean("launched",false);

	if(!launched) {
	    logger.logEvent("First launch");
	    Calendar calendar = Calendar.getInstance();
	    // YEAR and DAY_OF_YEAR (1 to 366) come from the default calendar and are stored as longs;
	    // apply writes them asynchronously.
	    long year = calendar.get(Calendar.YEAR);
	    long dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
	    SharedPreferences.Editor editor = sharedPrefences.edit();
	    editor.putLong("firstLaunchDay", dayOfYear);
	    editor.putLong("firstLaunchYear", year);
	    editor.putBoolean("launched",true);
	    editor.apply();
	}
    }
}
