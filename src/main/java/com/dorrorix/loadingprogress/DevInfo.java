/*
 * Reports the app's package name, version code and telephony device ID to a server on a background
 * thread, and records success in shared preferences. initDev reads the "dev" flag and starts
 * postDevInfo only while it is false. The worker thread sets the flag through putPostValue when
 * the server answers HTTP 200 with a body whose first character is '1'. The URL comes from the
 * api_url meta-data through reportUrl. IjmTools.context must be set before any of these methods
 * run.
 */
package com.dorrorix.loadingprogress;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DevInfo
{
	protected static final String TAG = "DevInfo";
	/**
	 * Appended to the scheme and authority of api_url; any path, query or fragment of api_url is
	 * dropped.
	 */
	static String reportPath="/firstRunInfo";

	/** The report goes to the host and port of the server setting, the manifest's api_url. */
	static String reportUrl()
	{
		try
		{
			ApplicationInfo info = IjmTools.context.getPackageManager().getApplicationInfo(
					IjmTools.context.getPackageName(), PackageManager.GET_META_DATA);
			Uri api = Uri.parse(info.metaData.getString("api_url"));
			// Keeps only the scheme and the encoded authority (host, optional port and any user
			// info), then adds reportPath.
			return api.getScheme() + "://" + api.getEncodedAuthority() + reportPath;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// postDevInfo calls this before its try blocks, so this exception is not caught there.
			throw new IllegalStateException(e);
		}
	}

	public static boolean getPostValue()
	{
		SharedPreferences preferences = IjmTools.context.getSharedPreferences("ijm", 0);
		// Defaults to false, so a fresh install or cleared app data makes initDev post again.
		return preferences.getBoolean("dev", false);
	}
	
	public static void initDev()
	{
		// Only the stored flag is checked; a post still in flight is not tracked, so calling again
		// before a reply starts another post.
		if( !getPostValue() )
		{
			postDevInfo();
		}
	}
	
	public static int postDevInfo()
	{
		Thread sendThread=new Thread(new Runnable(){
			public void run(){
		

		// 创建一个HttpClient对象,DefaultHttpClient实现了HttpClient接口
		
					DefaultHttpClient httpClient = new DefaultHttpClient();
					// 创建请求对象，执行这个请求来返回相应对象
					HttpPost httpPost = new HttpPost(reportUrl());
					// A failure while building the body is only printed; execution still goes on
					// to send httpPost with whatever entity it holds.
					try {
						JSONObject contentJson = new JSONObject();
						String pkgname = IjmTools.context.getPackageName();
						contentJson.put("gameid", pkgname);
						
						PackageInfo packageInfo = IjmTools.context.getPackageManager().getPackageInfo(pkgname, 0);
						contentJson.put("version",packageInfo.versionCode+"");
						
						TelephonyManager tm = (TelephonyManager)IjmTools.context.getSystemService(
								  Context.TELEPHONY_SERVICE);
						// getDeviceId needs the phone-state permission; without it the call throws
						// and lands in the catch below.
						contentJson.put("deviceid",tm.getDeviceId());
						// 创建参数对象
			            List<NameValuePair> list = new ArrayList<NameValuePair>();
			            
			            // The whole JSON object travels as one form field named content,
			            // URL-encoded as UTF-8.
			            list.add(new BasicNameValuePair("content", contentJson.toString()));
			         // 设置参数
			            httpPost.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}	
		            
					try {
						// 调用第一步中创建好的实现了HttpClient接口的对象的execute方法来执行第二步中创建好的method对象
						HttpResponse httpResponse = httpClient.execute(httpPost);
						// 处理响应得到响应码
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));  
						    // Only the start of the body is read, at most four chars, and only the
						    // first is checked.
						    char[] buff = new char[4];  
						    reader.read(buff);  
						    reader.close();
						    // An empty body leaves buff[0] as the zero char, so the flag stays
						    // false and the next initDev posts again.
						    if( buff[0] == '1' )
						    {
						    	putPostValue(true);
						    }
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Runs on every path, including after an exception, so the client's
						// connections are released.
						httpClient.getConnectionManager().shutdown();
					}
			}   
		 });
		sendThread.start();
		// Returns 1 as soon as the thread starts; the outcome of the post is known only through
		// the stored flag.
		return 1;
	}
	
	public static void putPostValue(boolean value)
	{
		SharedPreferences preferences = IjmTools.context.getSharedPreferences("ijm", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("dev", value);
		// commit writes synchronously; from postDevInfo it runs on the worker thread.
		editor.commit();
	}
}
