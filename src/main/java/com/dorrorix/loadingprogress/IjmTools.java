/*
 * Holds the application context shared by the package and starts its parts in order: native
 * library, broadcast receiver, network monitor, then the one-time device report.
 */
package com.dorrorix.loadingprogress;

import android.content.Context;

public class IjmTools
{
	public static Context context;
	public static void initIjm(Context context)
	{
		IjmTools.context = context.getApplicationContext();
		System.loadLibrary("ccgamec");
		KnLoadingProgress.RegisterReceiver( context.getApplicationContext() );
		NetworkMonitor.init(context);
		DevInfo.initDev();
	}
	
	public static void onPause()
	{
		NetworkMonitor.onPause();
	}
	
	public static void onResume()
	{
		NetworkMonitor.onResume();
	}
}
