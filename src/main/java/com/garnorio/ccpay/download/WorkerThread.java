/*
 * Takes tasks from the shared queue one at a time and executes them, so three workers run up to
 * three tasks at once.
 */
package com.garnorio.ccpay.download;

import com.garnorio.ccpay.api.PriorityTask;

final class WorkerThread extends Thread {

    private TaskQueue pool;

    /**
     * 是否在运行
     */
    private boolean running = true;

    /**
     * 构造方法，创建后立即启动线程
     */
    public WorkerThread(TaskQueue pool) {
        this.pool = pool;
        // The thread starts only after pool is assigned, so run never reads a null queue.
        start();
    }

    @Override
    public void run() {
        while (running) {

            try {
                PriorityTask task = null;
                synchronized (pool.queue) {
                    while (pool.queue.isEmpty()) {
                        try {
                            // wait releases the queue lock, and the lock is held again before
                            // take, so take finds the queue non-empty and does not block.
                            pool.queue.wait(30);
                        } catch (Exception e) {
                        }
                    }
                    task = (PriorityTask) pool.queue.take();
                }

                if (task != null) {
                    // execute runs outside the lock so other workers can keep taking tasks;
                    // exceptions are printed and the loop continues.
                    task.execute();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
