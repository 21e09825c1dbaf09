/*
 * Combines the HTTP methods of KonectApiBase with the MessageStorage interface into one concrete
 * class.
 */
package com.lanvanex.konect.sdk;

class KonectApiClient extends KonectApiBase implements MessageStorage {}
