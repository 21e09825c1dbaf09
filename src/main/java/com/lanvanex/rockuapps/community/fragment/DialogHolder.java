/*
 * Package-private holder for a single Dialog reference, with no behaviour of its own.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Dialog;

class DialogHolder {
    Dialog dialog;
}
