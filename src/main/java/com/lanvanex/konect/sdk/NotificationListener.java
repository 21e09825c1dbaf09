/*
 * Listener for the SDK starting and stopping and for messages being received, displayed and
 * opened, with extra data passed as JSON.
 */
package com.lanvanex.konect.sdk;

import org.json.JSONObject;

interface NotificationListener {

    void onStarted();

    void onStopped();

    void onMessageReceived(String popupModel, String messagePayload, JSONObject extra);

    void onMessageDisplayed(String account, String localNotificationType, JSONObject request,
            boolean additionalDataType, boolean pushPayload);

    void onMessageOpened(String messageId, String message, JSONObject extra);

}
