/*
 * Lazily builds one AndroidHttpClient, with user agent "uploadclient", shared by every image
 * upload.
 */
package com.garnorio.ccpay.upload;

import android.net.http.AndroidHttpClient;

public final class HttpClientHolder {
	
	private static volatile HttpClientHolder instance = null;
	private static Object lock = new Object();
	
	private AndroidHttpClient httpClient;

	public static HttpClientHolder getInstance() {
		// The second check under the lock lets only one of several racing threads create the
		// instance; volatile publishes it fully built.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new HttpClientHolder();
				}
			}
		}
		
		return instance;
	}
	
	private HttpClientHolder() {
		httpClient = AndroidHttpClient.newInstance("uploadclient");
	}

	public final AndroidHttpClient getHttpClient() {
		return httpClient;
	}
}
