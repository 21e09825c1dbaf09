/*
 * Action callback that, when triggered, makes the fragment's hosting activity handle a back press.
 */
package com.lanvanex.rockuapps.community.fragment;

class BackPressAction extends ActionCallback {

    final ContentDetailFragment fragment;

    BackPressAction(ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.getActivity().onBackPressed();
    }
}
