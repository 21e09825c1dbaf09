/*
 * Builds a horizontally scrolling row of tabs, one per page of a ViewPager, and keeps it in step
 * with that pager. setViewPager clears the SlidingTabStrip child and refills it from the pager's
 * adapter, making each tab from an inflated custom layout or a default TextView, with an optional
 * title, top drawable and number badge. The layout listens for page changes: scroll callbacks move
 * the strip's indicator and scroll the row, and page selection updates each tab's selected state.
 * Most setters only store values read while tabs are built, so they take effect on the next
 * setViewPager; the colorizer and updateTabNumbers act at once.
 */
package com.lanvanex.rockuapps.community.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The only child of this scroll view; every tab view is added to it.
     */
    private final SlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Layout and view ids stay 0 until set, and 0 means unused: the default tab view is built, or
     * no number badge is bound.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private int tabNumberId;
    private boolean distributeEvenly;
    private boolean textEnable = true;
    private boolean isDrawable;
    private boolean isShowNumber;
    private int[] drawables;
    private String[] tabNumbers;
    /**
     * Last pager scroll state, read in onPageSelected to tell an idle jump from a swipe in
     * progress.
     */
    private int scrollState;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport stretches the strip to at least this view's width, which evenly weighted
        // tabs need to share the full width.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(ColorProvider colorProvider) {
        tabStrip.setColorProvider(colorProvider);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setTextEnable(boolean textEnable) {
        this.textEnable = textEnable;
    }

    public void setIsDrawable(boolean isDrawable) {
        this.isDrawable = isDrawable;
    }

    public void setDrawables(int[] drawables) {
        this.drawables = drawables;
    }

    public void setTabNumberID(int tabNumberId) {
        this.tabNumberId = tabNumberId;
    }

    public void setIsShowNumber(boolean isShowNumber) {
        this.isShowNumber = isShowNumber;
    }

    public void setTabNumbers(String[] tabNumbers) {
        this.tabNumbers = tabNumbers;
    }

    public String[] getTabNumbers() {
        return tabNumbers;
    }

    /**
     * Rebinds the badge on tabs already built, so counts can change without rebuilding them.
     */
    public void updateTabNumbers(String[] tabNumbers) {
        this.tabNumbers = tabNumbers;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            bindTabNumber(tabStrip.getChildAt(i), i);
        }
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setTabIndicator(int layoutResId, int textViewId) {
        setCustomTabView(layoutResId, textViewId);
    }

    public void setViewPager(ViewPager viewPager) {
        // Removing old tabs first keeps repeated calls from appending a second set.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Requires the pager to already have an adapter, since populateTabStrip reads its page
            // count.
            populateTabStrip();
        }
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // 16 dp converted to pixels: at density 2.0 each side gets 32 px of padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            // A custom layout is inflated with the strip as parent for layout params but not
            // attached; tabTitleView is null when the given text id is not found.
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            // A default tab, or a custom layout whose root is itself a TextView, serves as its own
            // title view.
            if (tabTitleView == null && tabView instanceof TextView) {
                tabTitleView = (TextView) tabView;
            }
            if (distributeEvenly) {
                // Width 0 with weight 1 makes every tab take an equal share of the strip; params
                // are created when the view has none yet.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                }
                lp.width = 0;
                lp.weight = 1;
                tabView.setLayoutParams(lp);
            }
            if (tabTitleView != null) {
                if (textEnable) {
                    tabTitleView.setText(adapter.getPageTitle(i));
                }
                // The drawable goes above the text and is skipped for tabs beyond the array's end.
                if (isDrawable && drawables != null && i < drawables.length) {
                    tabTitleView.setCompoundDrawablesWithIntrinsicBounds(0, drawables[i], 0, 0);
                }
            }
            bindTabNumber(tabView, i);
            tabView.setOnClickListener(new TabClickListener(this, i));
            // Only the pager's current page starts selected; onPageSelected updates this later.
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView);
        }
    }

    private void bindTabNumber(View tabView, int position) {
        // A zero badge id means tabs have no number badge.
        if (tabNumberId == 0) {
            return;
        }
        View view = tabView.findViewById(tabNumberId);
        if (!(view instanceof TextView)) {
            return;
        }
        // A tab with no entry or a null entry shows nothing: with numbers {"3"} the second tab's
        // badge is hidden.
        String number = tabNumbers != null && position < tabNumbers.length ? tabNumbers[position] : null;
        // Badges also hide while isShowNumber is false or the text is empty.
        boolean show = isShowNumber && number != null && number.length() > 0;
        ((TextView) view).setText(show ? number : "");
        // GONE rather than INVISIBLE, so a hidden badge takes no space in the tab.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Package-private so TabClickListener can change pages on a tap.
     */
    void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        // Indexes outside the current tabs are ignored, for example before the strip is filled.
        if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        // The tab's left edge plus the offset becomes the scroll position, so the active tab is
        // brought to the left side.
        scrollTo(selectedChild.getLeft() + positionOffset, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Scroll position is lost while detached, so the current tab is brought back into view
            // on attach.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        // The fraction is passed on so the strip slides its indicator between this tab and the
        // next.
        tabStrip.onViewPagerPageChanged(position, positionOffset);
        View selectedTitle = tabStrip.getChildAt(position);
        // Scroll follows the swipe: offset 0.5 on a tab 200 px wide scrolls to its left edge plus
        // 100.
        scrollToTab(position, selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager is idle, as on a jump without swiping, the indicator and scroll are set
        // here; during a swipe onPageScrolled moves them.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabStrip.onViewPagerPageChanged(position, 0f);
            scrollToTab(position, 0);
        }
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Exactly one tab, the new page's, ends up selected.
            tabStrip.getChildAt(i).setSelected(position == i);
        }
    }
}
