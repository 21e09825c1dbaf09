package com.lanvanex.rockuapps.community.presentation.deeplink;

class FetchThreadTask implements Runnable {
    final DeepLinkHandler presenter;
    final String boardId;
    final String threadId;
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
            f.l subscription = f.a_2.a(new ThreadFetcher(this))
                    .b(f.g.j.a())
                    .a(f.a.b.a_2.a())
                    .a(new ThreadSubscriber(this));

            presenter.subscriptions.a(subscription);
        }
    }
}
