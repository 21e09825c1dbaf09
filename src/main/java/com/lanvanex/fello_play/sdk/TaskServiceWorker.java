/*
 * Runs the next queued task only when the owner is not busy, holding the busy flag while the task
 * runs. onError also clears the flag.
 */
package com.lanvanex.fello_play.sdk;

class TaskServiceWorker extends SafeTask{

		final TaskService owner;
		
		TaskServiceWorker(TaskService owner){
			super();
			this.owner = owner;
		}
		
		@Override
		public void runTask(){
			if(!owner.isBusy()){
				owner.setBusy(true);
				owner.runNextTask();
				owner.setBusy(false);
			}
		}
		
		@Override
		public void onError(Throwable e){
			owner.setBusy(false);
		}
}
