/*
 * Starts a background lookup of a thread together with its board and media, but only while the
 * host is not finished. ThreadFetcher runs on the io scheduler, and ThreadSubscriber handles the
 * result or error on the main thread. The subscription goes into presenter.subscriptions.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

class FetchThreadTask implements Runnable {
    final DeepLinkHandler presenter;
    final String boardId;
    final String threadId;
    /**
     * Used for the media lookup and also as the first key of the board lookup.
     */
    final String mediaId;

    FetchThreadTask(DeepLinkHandler presenter, String boardId, String threadId, String mediaId) {
        this.presenter = presenter;
        this.boardId = boardId;
        this.threadId = threadId;
        this.mediaId = mediaId;
    }

    @Override
    public void run() {
        if (!presenter.isHostFinished()) {
            rx.Subscription subscription = rx.Observable.create(new ThreadFetcher(this))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ThreadSubscriber(this));

            presenter.subscriptions.add(subscription);
        }
    }
}
