/*
 * Gives the fragment a WeakDispatchHandler, created in onCreate through bindActivity, and posts
 * runnables on it. On release it removes the handler's callbacks before passing on to
 * onReleaseResources.
 */
package com.garnorio.ccpay.fragment.base;

import android.os.Handler;
import android.os.Message;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.support.WeakDispatchHandler;

/**
 * Fragment的Handler基类
 *
 */
public abstract class BaseHandlerFragment extends BaseClickListFragment {
    private Handler mHandler;

    @Override
    protected final void bindActivity() {
        super.bindActivity();
        mHandler = new WeakDispatchHandler(this);
    }

    public final void postRunnable(Runnable action) {
        postRunnableDelayed(action, 0);
    }

    public final void postRunnableDelayed(Runnable action, long delayMillis) {
        CommonUtils.postDelayedTask(mHandler, action, delayMillis);
    }

    protected void handleMessage(Message msg) {

    }

    @Override
    protected final void releaseResources() {
        CommonUtils.removeAllCallbacks(mHandler);
        // mHandler is null from here on, so posting belongs before onDestroy.
        mHandler = null;
        onReleaseResources();
    }

    protected abstract void onReleaseResources();
}
