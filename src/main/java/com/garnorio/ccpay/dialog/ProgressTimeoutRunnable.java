/*
 * Posted by LoginProgressDialog.login to execute the stored login request once the 3 second delay
 * has passed.
 */
package com.garnorio.ccpay.dialog;

/**
 * 登录进度框延迟执行的登录任务
 */
final class ProgressTimeoutRunnable implements Runnable {

	private LoginProgressDialog progressDialog;

	ProgressTimeoutRunnable(LoginProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	@Override
	public final void run() {
		progressDialog.loginTask.execute();
	}
}
