/*
 * Deletes the message at the menu's stored position, refreshes the list and closes the menu.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    private final BindMessageMenuRunnable bindMenuRunnable;
    
    DeleteClickListener(BindMessageMenuRunnable parent) {
        this.bindMenuRunnable = parent;
    }

    @Override
    public void onClick(View v) {
        // The position was captured when the menu was bound and must still index the same item.
        bindMenuRunnable.chatFragment.adapter.remove(bindMenuRunnable.chatFragment.adapter.getItem(bindMenuRunnable.position));
        bindMenuRunnable.chatFragment.adapter.notifyDataSetChanged();
        bindMenuRunnable.dialog.getDialog().dismiss();
    }
}
