package com.lanvanex.rockuapps.community.presentation.deeplink;

class ReferrerSubscriber implements f.f_2<String> {
    final MediaReferrerHandler parent;

    ReferrerSubscriber(MediaReferrerHandler parent) {
        this.parent = parent;
    }

    @Override
    public void a(String mediaId) {

        if (parent.intent.hasExtra("user_id")) {
            parent.presenter.saveMediaUsers(mediaId, parent.intent.getExtras());
        }
    }

    @Override
    public void a(Throwable throwable) {

    }

    @Override
    public void a() {

    }
}
