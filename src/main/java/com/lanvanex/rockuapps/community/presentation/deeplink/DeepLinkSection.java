/*
 * The names a deep link path's first segment may match.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

/**
 * ディープリンクの解析結果を識別します。
 */
enum DeepLinkSection {
    LAUNCH, TAB, SETUP_PROFILE, MEDIA, BOARDS, THREADS, FRIENDS, USERS, ROOMS
}
