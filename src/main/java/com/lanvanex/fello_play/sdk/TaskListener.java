/*
 * Pair of callbacks, each receiving the SdkTask it concerns.
 */
package com.lanvanex.fello_play.sdk;

interface TaskListener{
	public void onTaskStart(SdkTask task);
	public void onTaskFinish(SdkTask task);
}
