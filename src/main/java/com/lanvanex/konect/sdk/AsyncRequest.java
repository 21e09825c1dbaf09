/*
 * Contract for a request that takes a callback and is then started.
 */
package com.lanvanex.konect.sdk;

interface AsyncRequest {

    AsyncRequest setCallback(AsyncRequestCallback callback);

    void start();
}
