package com.lanvanex.rockuapps.community.presentation.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a floating action button setup taken from FabConfigBuilder: the animation, the click
 * listener, the child items, the owning fragment class and the margins. The constructor takes the
 * builder's own child list, so a later addChild on that builder also shows up in this config.
 */
public class FabConfig {

    /**
     * This public, mutable static is the limit that FabConfigBuilder.addChild compares its running
     * child count against.
     */
    public static int maxChildCount = 5;
    private FabAnimation animation;
    private View.OnClickListener clickListener;
    /**
     * The constructor replaces this empty initial list with the builder's list.
     */
    private List<FabItem> children = new ArrayList<>();
    private Class<? extends Fragment> fragmentClass = null;
    private FabMargins margins;

    FabConfig(FabConfigBuilder builder) {
        this.animation = builder.animation;
        this.clickListener = builder.clickListener;
        this.children = builder.children;
        this.fragmentClass = builder.fragmentClass;
        this.margins = builder.margins;
    }

    public FabAnimation getAnimation() {
        return animation;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public List<FabItem> getChildren() {
        return children;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public FabMargins getMargins() {
        return margins;
    }
}
