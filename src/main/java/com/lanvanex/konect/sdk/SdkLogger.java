/*
 * Declares no fields or methods.
 */
package com.lanvanex.konect.sdk;

class SdkLogger {
}
