/*
 * Returns the chosen avatar to the caller: on tap it puts the selected URL into a result intent
 * under "url", sets RESULT_OK and finishes the activity.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AvatarConfirmListener  implements View.OnClickListener  {
    final SelectAvatarViewActivity activity;

    AvatarConfirmListener(SelectAvatarViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent resultIntent = new Intent();
        // The connected adapter's selection wins over the gallery's; with neither selected the
        // result is still RESULT_OK but carries no "url" extra.
        if (this.activity.connectedAdapter.getSelectedAvatarUrl() != null) {
            resultIntent.putExtra("url", this.activity.connectedAdapter.getSelectedAvatarUrl());
        } else if (this.activity.galleryAdapter.getSelectedAvatarUrl() != null) {
            resultIntent.putExtra("url", this.activity.galleryAdapter.getSelectedAvatarUrl());
        }
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
