package com.lanvanex.rockuapps.community.modules.chat;

class BackStackPopper implements Runnable {
    final ChatFragment fragment;

    BackStackPopper(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getFragmentManager().popBackStack();
    }
}
