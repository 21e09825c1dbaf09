/*
 * Package-private holder for a single PageLoader reference, with no behaviour of its own.
 */
package com.lanvanex.rockuapps.community.fragment;

class DelayedLoadOwner {
    PageLoader pageLoader;
}
