package com.lanvanex.fello_play.sdk;

import android.os.Handler;

class TaskPollRunnable implements Runnable {
	/**
	 * The worker runs at once and then every 500 ms.
	 */
	private static final long POLL_INTERVAL_MS = 500L;

	final TaskService service;
	final TaskServiceWorker worker;
	final Handler handler;

	TaskPollRunnable(TaskService service, TaskServiceWorker worker, Handler handler){
		this.service = service;
		this.worker = worker;
		this.handler = handler;
	}

	/**
	 * A TimerTask can be scheduled only once, so a second run throws IllegalStateException.
	 */
	@Override
	public void run(){
		// the worker runs the queued tasks on the service's timer thread
		service.timer.schedule(worker, 0L, POLL_INTERVAL_MS);
	}
}
