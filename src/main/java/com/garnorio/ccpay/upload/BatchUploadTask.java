/*
 * Holds one batch's state: the image paths, the server id returned for each path, and the
 * listener. start runs a BatchStarter on a new thread. Upload callbacks fill idByPath, and once
 * every path has an id, the subclass's dispatch sends the final post built from collectResults.
 * Listener events go through the Handler when there is one; otherwise they run on the calling
 * thread.
 */
package com.garnorio.ccpay.upload;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BatchUploadTask {

	protected Context mContext;
	
	Handler mHandler;

	List paths;
	
	HashMap idByPath = new HashMap();
	
	HashMap previewsById = new HashMap();

	BatchListener listener;

	/**
	 * Volatile because it is written from the worker or Handler thread and read by the upload
	 * loop.
	 */
	volatile boolean running;

	private Thread thread = null;

	public BatchUploadTask(Context context, Handler handler, List paths, BatchListener listener) {
		this.mContext = context;
		this.mHandler = handler;
		this.paths = paths;
		this.listener = listener;
		
		idByPath.clear();
		previewsById.clear();
	}

	public final void start() {
		thread = new Thread(new BatchStarter(this));
		thread.start();
	}

	protected final void reportError(String msg) {
		if (listener != null) {
			if (mHandler != null)
				mHandler.post(new ErrorRunnable(this, msg));
			else
				listener.onError(msg);
		}
	}

	protected final void reportOk() {
		if (listener != null) {
			if (mHandler != null)
				mHandler.post(new CompleteListenerRunnable(this));
			else
				listener.onCompleted();
		}
	}
	
	/**
	 * Returns ids in path order and skips paths that have none: paths [a, b, c] with ids for a and
	 * c give [idA, idC].
	 */
	protected final List collectResults() {
		if (paths != null) {
			List results = new ArrayList();
			for (int i = 0; i < paths.size(); i++) {
				if (idByPath.containsKey(paths.get(i))) {
					results.add(idByPath.get(paths.get(i)));
				}
			}
			return results;
		} else
			return null;
	}
	
	public abstract void dispatch();
	
	void update(final int succeeded) {
		if (listener != null) {
			if (mHandler != null)
				mHandler.post(new ProgressUpdateRunnable(this, succeeded));
			else {
				int totalCount = 0;
				if (paths != null)
					totalCount = paths.size();
				
				listener.onProgress(succeeded, totalCount);
			}
		}
	}
	
	void finish() {
		if (listener != null) {
			if (mHandler != null) 
				mHandler.post(new FinishListenerRunnable(this));
			else
				listener.onFinished();
		}
	}

}
