/*
 * Holds one shared priority queue of tasks and three worker threads that drain it, created and
 * started together on the first getInstance call. enqueue and remove lock the queue and notify
 * waiting workers, using the same lock WorkerThread holds while checking for work.
 */
package com.garnorio.ccpay.download;

import com.garnorio.ccpay.api.PriorityTask;

import java.util.concurrent.PriorityBlockingQueue;

public final class TaskQueue {
    private static volatile TaskQueue instance = null;

    private static Object lock = new Object();
    private static int threadCount = 3;
    PriorityBlockingQueue queue = new PriorityBlockingQueue();
    private WorkerThread[] workers;


    private TaskQueue() {
        workers = new WorkerThread[threadCount];
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new WorkerThread(this);
        }
    }

    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TaskQueue();
                }
            }
        }
        return instance;
    }

    public void enqueue(PriorityTask task) {
        synchronized (queue) {
            queue.add(task);
            // Wakes workers waiting on the queue so one can take the new task without waiting out
            // its 30 ms slice.
            queue.notifyAll();
        }
    }

    public void remove(PriorityTask task) {
        synchronized (queue) {
            queue.remove(task);
            queue.notifyAll();
        }
    }
}
