/*
 * Callback for loading a numbered page, optionally as a refresh.
 */
package com.lanvanex.rockuapps.community.fragment;

interface PageLoader {
    void loadPage(int page, boolean refresh);
}
