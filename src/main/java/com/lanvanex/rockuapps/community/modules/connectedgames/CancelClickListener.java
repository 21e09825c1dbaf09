/*
 * Click handler for the share dialog's cancel button; it dismisses the TwitterShareDialog it holds
 * without posting anything.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final TwitterShareDialog dialog;

    CancelClickListener(TwitterShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
