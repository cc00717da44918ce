package com.garnorio.ccpay.api;

/**
 * A listener that does nothing; subclasses override the callbacks they need.
 */
public class NoOpListener implements ResponseListener {
    /**
     * Every callback is empty, so a subclass need not call super.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onFinish() {
    }
}
