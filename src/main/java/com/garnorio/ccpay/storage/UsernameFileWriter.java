/*
 * Runnable that writes a user name to ".ccplay" at the external storage root, replacing its
 * contents, for AccountStore to read back.
 */
package com.garnorio.ccpay.storage;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class UsernameFileWriter implements Runnable {

	private final String username;

	UsernameFileWriter(String username) {
		this.username = username;
	}

	@Override
	public final void run() {
		FileOutputStream fos = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory(), ".ccplay");
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			// The bytes use the platform default charset; any failure, including a null name, is
			// swallowed silently.
			fos.write(username.getBytes());
		} catch (Exception e) {
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
}
