package com.lanvanex.rockuapps.community.modules.chat;

/**
 * Receives the adapter position stored in a tapped view's tag.
 */
public interface OnMessageSelectedListener {
    /**
     * メッセージ選択イベント
     *
     * @param position 位置
     */
    void onMessageSelected(int position);
}
