/*
 * Persists login sessions and the current user name. Sessions are stored as serialized
 * LoginSession objects in the app's private "login_info" file, newest first, at most five,
 * followed by a null end marker. saveAccount and updatePassword load that whole list, change it
 * and rewrite it. The latest name is also written on a background thread to ".ccplay" in external
 * storage, apart from the "username" preference. All the work is done by static methods.
 */
package com.garnorio.ccpay.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garnorio.ccpay.bean.LoginSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AccountStore {

	private static AccountStore instance = null;
	private static Object lock = new Object();

	public static AccountStore getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new AccountStore();
				}
			}
		}
		return instance;
	}

	public static List loadAccounts(Context context) {
		List accounts = new ArrayList();
		try {
			File file = new File(context.getFilesDir(), "login_info");
			if (file.exists()) {
				FileInputStream in = new FileInputStream(file);
				ObjectInputStream objIn = new ObjectInputStream(in);
				// Any exception, such as the EOFException an empty file raises on its stream
				// header, ends reading and returns the sessions read so far.
				while (true) {
					Object obj = objIn.readObject();
					if (obj == null) {
						break;
					}
					accounts.add((LoginSession) obj);
				}
				objIn.close();
				in.close();
			} else {
				// The missing file is created empty, so this call and the next both return an
				// empty list.
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		return accounts;
	}

	// Moves the given user to the front of the stored account list.
	public static void saveAccount(Context context, String userName, String token) {
		List accounts = loadAccounts(context);
		// Only the first session with an equal stored name is removed, so the new one replaces it.
		for (int i = 0; i < accounts.size(); i++) {
			LoginSession account = (LoginSession) accounts.get(i);
			if (account.getUserName().equals(userName)) {
				accounts.remove(account);
				break;
			}
		}
		LoginSession currentAccount = new LoginSession();
		currentAccount.setUserName(userName);
		currentAccount.setToken(token);
		// E.g. with [a,b,c,d,e] stored, saving f gives [f,a,b,c,d,e] and writeAccounts drops e,
		// while saving c gives [c,a,b,d,e].
		accounts.add(0, currentAccount);
		writeUsernameFile(userName);
		writeAccounts(context, accounts);
	}

	public static void updatePassword(Context context, String password) {
		List accounts = loadAccounts(context);
		// With no sessions nothing is set, yet the list is still written, leaving only the end
		// marker.
		if (!accounts.isEmpty()) {
			((LoginSession) accounts.get(0)).setToken(password);
		}
		writeAccounts(context, accounts);
	}

	// Keeps at most the first five accounts.
	public static void writeAccounts(Context context, List accounts) {
		try {
			File file = new File(context.getFilesDir(), "login_info");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream out = new FileOutputStream(file);
			ObjectOutputStream objOut = new ObjectOutputStream(out);
			// E.g. with seven sessions the loop stops after the fifth write, so the last two are
			// lost.
			int i = 0;
			Iterator it = accounts.iterator();
			while (it.hasNext()) {
				LoginSession account = (LoginSession) it.next();
				objOut.writeObject(account);
				i++;
				if (i == 5) {
					break;
				}
			}
			// loadAccounts reads up to this null
			objOut.writeObject(null);
			objOut.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeUsernameFile(String username) {
		new Thread(new UsernameFileWriter(username)).start();
	}

	public static String readUsernameFile() {
		String username = null;
		InputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader reader = null;
		try {
			// Returns the first line, or null when the file is missing, empty or unreadable.
			File file = new File(Environment.getExternalStorageDirectory(), ".ccplay");
			if (file.exists()) {
				fis = new FileInputStream(file);
				isr = new InputStreamReader(fis);
				reader = new BufferedReader(isr);
				username = reader.readLine();
			}
		} catch (Exception e) {
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			if (isr != null)
				try {
					isr.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
		}
		return username;
	}

	public static String getUsername(Context context) {
		return getPreferences(context).getString("username", "");
	}

	public static void clearUsername(Context context) {
		// Clears every key in the "username" preferences file, not just the name; commit writes
		// synchronously.
		getPreferences(context).edit().clear().commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("username", Context.MODE_PRIVATE);
	}

	public static String saveScreenshot(Context context, Bitmap bitmap) {
		String savedMessage = "";
		try {
			// insertImage gives the new image's URI string, or null on failure; null or empty
			// picks the failure message.
			String insertImage = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
			if (!TextUtils.isEmpty(insertImage)) {
				savedMessage = "截图保存成功，保存在系统图库内";
			} else {
				savedMessage = "截图保存失败~";
			}
		} catch (Exception e) {
			e.printStackTrace();
			savedMessage = "截图保存失败~";
		}
		return savedMessage;
	}
}
