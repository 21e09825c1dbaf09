/*
 * Collects floating action button settings through chained setters and hands them to a new
 * FabConfig on build. A null fragment leaves fragmentClass null. Margins have no setter here, so
 * they stay null unless they are set from within the package.
 */
package com.lanvanex.rockuapps.community.presentation.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FabConfigBuilder {

    FabAnimation animation;
    View.OnClickListener clickListener;
    List<FabItem> children = new ArrayList<>();
    Class<? extends Fragment> fragmentClass = null;
    FabMargins margins;
    private int childCount = 0;

    public FabConfigBuilder(Fragment f) {
        if (f != null) {
            this.fragmentClass = f.getClass();
        }
    }

    public FabConfig build() {
        return new FabConfig(this);
    }

    public FabConfigBuilder setClickListener(View.OnClickListener l) {
        this.clickListener = l;
        return this;
    }

    public FabConfigBuilder setAnimation(FabAnimation animation) {
        this.animation = animation;
        return this;
    }

    public FabConfigBuilder addChild(String drawable, int id, String label) {
        if (childCount > FabConfig.maxChildCount) {
            throw new IllegalStateException("Over fab child max count");
        }
        // Each child's index is the count taken before the increment, so children are numbered 0,
        // 1, 2 in the order they are added.
        FabItem child = new FabItem(drawable, id, label, this.childCount);
        this.children.add(child);
        childCount++;
        return this;
    }
}
