/*
 * Receives the media id matched from the referer. Only when the launching intent carries a
 * "user_id" extra does it ask the presenter to save the user link for that media, passing all of
 * the intent's extras. Errors and completion are ignored.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

class ReferrerSubscriber implements rx.Observer<String> {
    final MediaReferrerHandler parent;

    ReferrerSubscriber(MediaReferrerHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onNext(String mediaId) {

        if (parent.intent.hasExtra("user_id")) {
            parent.presenter.saveMediaUsers(mediaId, parent.intent.getExtras());
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onCompleted() {

    }
}
