/*
 * Declares a package-private class with no fields or methods.
 */
package com.lanvanex.rockuapps.community.adapter;

class EmptyPlaceholder {
}
