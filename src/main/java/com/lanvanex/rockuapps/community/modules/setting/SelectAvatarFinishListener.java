/*
 * Click handler that closes the avatar selection activity by calling finish on it.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;

class SelectAvatarFinishListener implements View.OnClickListener {

    final SelectAvatarViewActivity activity;

    SelectAvatarFinishListener(SelectAvatarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
