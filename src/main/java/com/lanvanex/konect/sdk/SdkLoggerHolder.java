/*
 * Holds one shared SdkLogger, created when this class is first initialised.
 */
package com.lanvanex.konect.sdk;

class SdkLoggerHolder {
    public static final SdkLogger instance = new SdkLogger();
}
