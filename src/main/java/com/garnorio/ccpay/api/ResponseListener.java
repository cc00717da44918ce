package com.garnorio.ccpay.api;

/**
 * Callbacks of a request, all on the main thread: onStart, then onSuccess or onError, then onFinish.
 */
public interface ResponseListener {
    /**
     * After cancel() none of these is called.
     */
    void onStart();

    void onSuccess(Object result);

    void onError(int code, String msg);

    void onFinish();
}
