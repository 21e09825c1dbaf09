/*
 * Android Service that holds two FIFO lists of SdkTasks, and every priority-1 task is polled
 * before any normal one. enqueue and pollTask are synchronized on the service, so producers and
 * the worker can share the lists. startPolling posts a TaskPollRunnable on a Handler for the
 * calling thread's looper, together with a TaskServiceWorker that uses the atomic busy flag to run
 * one task at a time. stopPolling cancels the timer, then sleeps in 10 ms steps until that flag
 * clears.
 */
package com.lanvanex.fello_play.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskService extends Service{
	
	private ArrayList<SdkTask> queue = new ArrayList<SdkTask>();
	private ArrayList<SdkTask> priorityQueue = new ArrayList<SdkTask>();
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	Timer timer = new Timer();
	private AtomicBoolean running = new AtomicBoolean(false);
	
	final void setBusy(boolean running){
		this.running.set(running);
	}
	
	private synchronized SdkTask pollTask(){
		SdkTask task = null;
		if(priorityQueue.size() > 0){
			task = priorityQueue.remove(0);
		}else if(queue.size() > 0){
			task = queue.remove(0);
		}
		return task;
	}
	
	final boolean isBusy(){
		return this.running.get();
	}
	
	public void runNextTask(){
		SdkTask next = pollTask();
		if(next != null){
			next.run();
		}
	}
		
	public synchronized void enqueue(SdkTask task, TaskListener listener, int priority){
		if(listener != null){
			task.withListener(listener);
		}
		// priority 1 goes to the priority queue
		if(priority == 1){
			priorityQueue.add(task);
		}else{
			queue.add(task);
		}
	}
	
	public void startPolling(){
		final TaskServiceWorker worker = new TaskServiceWorker(this);
		final Handler pollHandler = new Handler();
		pollHandler.post(new TaskPollRunnable(this, worker, pollHandler));
	}
	
	public void stopPolling(){
		timer.cancel();
		while(isBusy()){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
