/*
 * Enumerates three error kinds, server, network and login, with no behaviour attached.
 */
package com.lanvanex.rockuapps.community;

public enum ErrorType {
	ServerError, NetworkError, LoginError
}
