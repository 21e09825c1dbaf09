package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Package-private empty class with no members.
 */
class InternalPlaceholder {
}
