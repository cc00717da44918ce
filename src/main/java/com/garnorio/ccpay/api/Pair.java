package com.garnorio.ccpay.api;

/**
 * A request's result: a code (200 on success) and its payload or message.
 */
public class Pair {
    /**
     * BaseRequest casts first to Integer and an error's second to String.
     */
    public Object first;
    public Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
