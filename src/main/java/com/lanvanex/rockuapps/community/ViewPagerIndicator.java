/*
 * A LinearLayout that inflates a row of indicator bulbs and follows a ViewPager. setViewPager
 * registers this view as the pager's page listener. On each page selection it lights the matching
 * bulb and dims the others. It then passes that callback, and the scroll callbacks, on to an
 * optional outside listener, which must be set through this class because the pager's own listener
 * slot is already taken by this view.
 */
package com.lanvanex.rockuapps.community;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator extends LinearLayout implements OnPageChangeListener {

    private Context context;
    private View.OnClickListener itemClickListener;
    private OnPageChangeListener pageChangeListener;
    LinearLayout indicatorContainer;
    List<ImageView> indicators;
    ViewPager viewPager;

    public ViewPagerIndicator(Context paramContext) {
        super(paramContext);
        // Both constructors create the click listener and store the context before initView, which
        // needs the context to get the inflater.
        itemClickListener = new ViewPagerTabListener(this);
        context = paramContext;
        initView();
    }

    public ViewPagerIndicator(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        itemClickListener = new ViewPagerTabListener(this);
        context = paramContext;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_pager_indicator, this);
            indicatorContainer = (LinearLayout)findViewById(R.id.pager_indicator_container);
            // Starts empty; only bulbs already added to this list can be lit or dimmed.
            indicators = new ArrayList();
        }
    }

    /**
     * Does nothing until a pager with an adapter is set.
     */
    private void setCurrentItem(int index) {
        if ((viewPager != null) && (viewPager.getAdapter() != null)) {
            int count = viewPager.getAdapter().getCount();
            // Runs up to the smaller of page count and bulb count. Example: 5 pages, 3 bulbs,
            // index 1 gives bulb 0 unlit, 1 lit, 2 unlit, then it returns at i = 3. An index past
            // the bulbs leaves all of them unlit.
            for (int i = 0; ; i++) {
                // Only indicators that actually exist can be lit.
                if (i >= count || i >= indicators.size())
                    return;
                ImageView indicator = (ImageView)indicators.get(i);
                // Null entries are skipped, not treated as an error.
                if (indicator != null) {
                    if (i == index) {
                        indicator.setImageResource(R.drawable.bulb_lit);
                    } else {
                        indicator.setImageResource(R.drawable.bulb_unlit);
                    }
                }
            }
        }
        return;
    }

    @Override
    public void onPageSelected(int index) {
        // The bulbs are updated before the outside listener runs, so it sees the new selection
        // already shown.
        setCurrentItem(index);
        if (pageChangeListener != null)
            pageChangeListener.onPageSelected(index);
    }

    @Override
    public void onPageScrolled(int arg1, float arg2, int arg3) {
        if (pageChangeListener != null)
            pageChangeListener.onPageScrolled(arg1, arg2, arg3);
    }

    @Override
    public void onPageScrollStateChanged(int arg1) {
        if (pageChangeListener != null)
            pageChangeListener.onPageScrollStateChanged(arg1);
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return pageChangeListener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * This is the way to receive page events, since setViewPager takes over the pager's single
     * listener; null turns forwarding off.
     */
    public void setOnPageChangeListener(OnPageChangeListener paramonPageChangeListener) {
        pageChangeListener = paramonPageChangeListener;
    }

    public void setViewPager(ViewPager paramViewPager) {
        viewPager = paramViewPager;
        // This replaces any listener already set on the pager, and a null pager throws here.
        viewPager.setOnPageChangeListener(this);
    }
}
