/*
 * Runnable whose run method does nothing, usable wherever a no-op task is needed.
 */
package com.lanvanex.rockuapps.community;

final class IdleTaskTwo implements Runnable{

	@Override
	public void run() {
	}

}
