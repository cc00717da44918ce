package com.garnorio.ccpay.api;

/**
 * A task for a priority queue: the higher getPriority(), the sooner it runs.
 */
public abstract class PriorityTask implements Comparable {

    public abstract int getPriority();

    public abstract boolean execute();

    @Override
    public int compareTo(Object another) {
        // Priorities 3 and 1 give -2 here, so the task of priority 3 sorts first.
        return ((PriorityTask) another).getPriority() - getPriority();
    }
}
