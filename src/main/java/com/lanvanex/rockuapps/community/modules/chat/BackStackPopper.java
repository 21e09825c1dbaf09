/*
 * Pops the top entry of the back stack of the provider's fragment manager each time it is run.
 */
package com.lanvanex.rockuapps.community.modules.chat;

class BackStackPopper implements Runnable {
    final FragmentManagerProvider fragment;

    BackStackPopper(FragmentManagerProvider fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getFragmentManager().popBackStack();
    }
}
