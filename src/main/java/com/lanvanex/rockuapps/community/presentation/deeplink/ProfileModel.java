package com.lanvanex.rockuapps.community.presentation.deeplink;

/**
 * View of {@link ProfileUpdatePresenter}: the profile edit screen.
 */
public interface ProfileModel {
}
