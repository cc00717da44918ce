/*
 * Works out a channel string once per process and saves it for later runs. The constructor first
 * tries the saved value, then the extra info CommonUtils reads from the APK file, then a matching
 * META-INF entry name inside the APK zip. It then writes the result back: to a hidden file on
 * external storage when that is mounted, otherwise to private SharedPreferences named "channel".
 * Reading and writing use the same mount check, so a value saved under one storage state is only
 * found again under that same state.
 */
package com.garnorio.ccpay.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.garnorio.ccpay.adapter.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelManager {
	/**
	 * Built on the first getInstance call; the Context passed on any later call is ignored.
	 */
	private static ChannelManager instance;
	private String channel = "";

	private ChannelManager(Context context) {
		// This can be null when the saved file exists but is empty, because readLine returns null
		// at end of stream; TextUtils.isEmpty counts null as empty, so the fallbacks still run.
		channel = ChannelManager.readSavedChannel(context);
		if (TextUtils.isEmpty(channel)) {
			String path = CommonUtils.getPackageCodePath(context);
			String channel = CommonUtils.readApkExtraInfo(new File(path));
			if (channel == null || channel.length() == 0) {
				channel = "";
			}
			this.channel = channel;
		}
		if(TextUtils.isEmpty(this.channel)) {
			this.channel = readChannelFromApk(context);
		}
		// By this point the channel is never null, at worst "". Every construction rewrites the
		// store, even when the value just came from it.
		String channel = this.channel;
		if (CommonUtils.isExternalStorageMounted()) {
			File file = getChannelFile(context);
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				// FileOutputStream truncates the file, so the new value replaces the old one. It
				// is written without a newline, and readLine reads it back whole.
				FileOutputStream fout = new FileOutputStream(file);
				OutputStreamWriter writer = new OutputStreamWriter(fout);
				writer.write(channel);
				writer.close();
				fout.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			SharedPreferences prefs = context.getSharedPreferences("channel", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("channel", channel);
			editor.commit();
		}
	}

	/**
	 * Static synchronized, so concurrent first calls still create only one instance.
	 */
	public synchronized static ChannelManager getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelManager(context);
		}
		return instance;
	}

	public synchronized String getChannel() {
		return channel;
	}

	/**
	 * Opens the installed APK (sourceDir) as a zip and takes the first entry starting with either
	 * prefix. Both prefixes are 15 characters long, so one substring length serves both:
	 * "META-INF/ccpay_abc" gives "abc". Returns "" if nothing matches or on IOException.
	 */
	private static String readChannelFromApk(Context context) {
		String channel = "";
		String path = context.getApplicationInfo().sourceDir;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(path);
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				String entryName = ((ZipEntry) entries.nextElement()).getName();
				if (entryName.startsWith("META-INF/ccpay_") || entryName.startsWith("META-INF/ccpay~")) {
					channel = entryName.substring("META-INF/ccpay~".length());
					Log.v("TAG", "channel is : " + channel);
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return channel;
	}

	/**
	 * Returns "" when the file is missing, on a read error, or when the preference key is absent.
	 */
	private static String readSavedChannel(Context context) {
		String channel = "";
		if (CommonUtils.isExternalStorageMounted()) {
			File file = getChannelFile(context);
			if (file.exists()) {
				try {
					FileInputStream fis = new FileInputStream(file);
					InputStreamReader isr = new InputStreamReader(fis);
					BufferedReader br = new BufferedReader(isr);
					channel = br.readLine();
					br.close();
					isr.close();
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
					channel = "";
				}
			}
		} else {
			SharedPreferences prefs = context.getSharedPreferences("channel", Context.MODE_PRIVATE);
			channel = prefs.getString("channel", "");
		}
		return channel;
	}
	
	/**
	 * A dot-prefixed file in the external storage root, named per package, so each package gets
	 * its own file.
	 */
	private static File getChannelFile(Context context) {
		return new File(Environment.getExternalStorageDirectory(), ".ccplay_" + context.getPackageName());
	}
	
}
