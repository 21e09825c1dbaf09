/*
 * Unit of queued work. withListener attaches a TaskListener to it.
 */
package com.lanvanex.fello_play.sdk;

interface SdkTask {
	public void run();
	public SdkTask withListener(TaskListener listener);
}
