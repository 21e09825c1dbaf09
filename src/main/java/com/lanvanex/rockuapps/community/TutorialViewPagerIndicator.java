/*
 * Draws one tappable bulb image per tutorial page, lit for the current page, by rebuilding its
 * indicator views from the pager adapter.
 */
package com.lanvanex.rockuapps.community;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TutorialViewPagerIndicator extends ViewPagerIndicator {

    public TutorialViewPagerIndicator(Context context) {
        super(context);
    }

    public TutorialViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshIndicators() {
        // Without a pager and adapter there is no page count, so the indicators are left as they
        // are.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        indicatorContainer.removeAllViews();
        // The view container and the list are cleared together so both hold the same bulbs in the
        // same order.
        indicators.clear();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView bulb = new ImageView(getContext());
            // Each bulb carries its page index as its tag, so the third bulb holds 2.
            bulb.setTag(i);
            bulb.setOnClickListener(new TutorialTabListener(this));
            bulb.setImageResource(i == viewPager.getCurrentItem() ? R.drawable.bulb_lit : R.drawable.bulb_unlit);
            indicatorContainer.addView(bulb);
            indicators.add(bulb);
        }
    }
}
