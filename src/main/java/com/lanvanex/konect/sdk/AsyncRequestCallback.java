/*
 * Callback told when an asynchronous request starts and when it finishes.
 */
package com.lanvanex.konect.sdk;

interface AsyncRequestCallback {
    void onStart(AsyncRequest request);
    void onFinish(AsyncRequest task);
}
