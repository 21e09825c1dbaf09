/*
 * Takes the next request from the queue and starts it; an empty queue makes this a no-op.
 */
package com.lanvanex.konect.sdk;

class RunNextRequestTask extends SafeRunnable {
    final RequestQueue queue;

    RunNextRequestTask(RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void execute() {
        AsyncRequest request = queue.poll();
        if (request != null) {
            request.start();
        }
    }
}
