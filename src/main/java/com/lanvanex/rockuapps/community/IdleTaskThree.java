/*
 * Runnable whose run method does nothing, usable wherever a no-op task is needed.
 */
package com.lanvanex.rockuapps.community;

final class IdleTaskThree implements Runnable {
	
	@Override
	public void run() {
	}
	
}
