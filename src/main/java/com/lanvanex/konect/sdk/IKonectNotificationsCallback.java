package com.lanvanex.konect.sdk;

import org.json.JSONObject;

/**
 * Receives SDK events. An instance is passed to KonectNotificationsAPIBase.initialize, and a
 * local-notification cold start initializes with null instead.
 */
public interface IKonectNotificationsCallback {
    void onReady();

    /**
     * Konect Push Notificationsからメッセージが来た時に呼ばれます。
     * @param id メッセージID
     * @param message メッセージ
     * @param extra 拡張データ
     * @param isBackground アプリがバックグランド時にtrue
     * @param isActive ポップアップのアクションから受け取る時にtrue
     */
    void onNotification(String id, String message, JSONObject extra, boolean isBackground, boolean isActive);

    /**
     * ユーザがアプリをランチした時に呼ばれます。
     * @param id メッセージID
     * @param message メッセージ
     * @param extra 拡張データ
     */
    void onLaunchFromNotification(String id, String message, JSONObject extra);
    void onLaunchFromMessage(String id, String message, JSONObject extra);
    void onUpdateMessages();
}
