/*
 * Callback that keeps the fragment and overrides nothing, so ActionCallback's default handling
 * applies.
 */
package com.lanvanex.rockuapps.community.fragment;

class PlaceholderAction extends ActionCallback {
    final ThreadListFragment f;

    PlaceholderAction(final ThreadListFragment fragment) {
        super();
        f = fragment;
    }
}
