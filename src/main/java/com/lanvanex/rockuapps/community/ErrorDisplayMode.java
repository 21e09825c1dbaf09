/*
 * Enumerates five error display modes, from Notify to None, with no behaviour of their own.
 */
package com.lanvanex.rockuapps.community;

public enum ErrorDisplayMode {
	Notify,
	Retry, 
	Ok, 
	Toast,
	None
}
