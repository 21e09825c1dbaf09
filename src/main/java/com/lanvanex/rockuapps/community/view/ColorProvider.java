/*
 * Supplies the indicator color for a tab, by tab index.
 */
package com.lanvanex.rockuapps.community.view;

public interface ColorProvider {

    int getTabColor(int position);
}
