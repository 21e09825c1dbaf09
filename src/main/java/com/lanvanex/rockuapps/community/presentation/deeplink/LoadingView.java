/*
 * Progress indicator controls that LoadingPresenter calls when load-state events arrive.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

public interface LoadingView {
    void showProgress();

    void hideProgress();
}
