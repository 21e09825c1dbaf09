/*
 * Starts the profile load by subscribing to an empty, immediately completing stream on the IO
 * scheduler, with completion delivered on the Android main thread; the subscription is added to
 * the fragment's subscriptions.
 */
package com.lanvanex.rockuapps.community.modules.setting;

class ProfileLoadRunnable implements Runnable {
    final ProfileSettingFragment fragment;

    ProfileLoadRunnable(ProfileSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        rx.Subscription sub = rx.Observable.create(new ProfileLoadOnSubscribe(this))
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ProfileLoadSubscriber(this));

        fragment.subscriptions.add(sub);
    }
}
