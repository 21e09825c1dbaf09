/*
 * Runnable that shows the load-error string resource as a long toast, using the context held by
 * its OpenChatRoomHandler.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class LoadErrorToast implements Runnable {


    final OpenChatRoomHandler owner;

    LoadErrorToast(final OpenChatRoomHandler owner){

        this.owner = owner;
    }

    public void run(){

        Toast.makeText(owner.context, owner.context.getString(R.string.rocku_loaderror_message), Toast.LENGTH_LONG).show();
    }
}
