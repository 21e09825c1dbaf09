/*
 * Callback for when a share flow resets; ThreadListFragment reloads its threads on it.
 */
package com.lanvanex.rockuapps.community.fragment;

public interface ShareStateListener {
    void onShareReset();
}
