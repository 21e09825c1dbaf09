/*
 * Action callback that redraws the fragment's message list, but only when it was built with
 * refresh set to true and an adapter exists; cancel defers to the base class.
 */
package com.lanvanex.rockuapps.community.fragment;

class RefreshAction extends ActionCallback {

    final ContentDetailFragment fragment;
    final boolean refresh;
    final int position;

    RefreshAction(final ContentDetailFragment fragment, final boolean refresh, final int position) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.position = position;
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onAction() {

        // With refresh false, confirming has no visible effect.
        if (refresh && fragment.adapter != null) {
            fragment.adapter.getMessageAdapter().notifyDataSetChanged();
        }

    }
}
