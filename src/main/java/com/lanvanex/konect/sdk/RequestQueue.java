/*
 * Holds pending requests in a priority list and a normal list and runs them one at a time on a
 * single background thread. Each enqueue submits one RunNextRequestTask. That task takes the
 * oldest priority-1 request if there is one, otherwise the oldest normal request.
 */
package com.lanvanex.konect.sdk;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class RequestQueue {
    private final LinkedList<AsyncRequest> queue = new LinkedList<AsyncRequest>();
    private final LinkedList<AsyncRequest> priorityQueue = new LinkedList<AsyncRequest>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    synchronized void enqueue(AsyncRequest request, AsyncRequestCallback callback, int priority) {
        if (callback != null) {
            request.setCallback(callback);
        }
        // priority 1 goes to the priority queue
        if (priority == 1) {
            // Every priority other than 1, including 0 and 2, goes to the normal list.
            priorityQueue.add(request);
        } else {
            queue.add(request);
        }
        executor.execute(new RunNextRequestTask(this));
    }

    synchronized AsyncRequest poll() {
        return !priorityQueue.isEmpty() ? priorityQueue.poll() : queue.poll();
    }
}
