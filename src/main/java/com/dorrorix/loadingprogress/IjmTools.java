package com.dorrorix.loadingprogress;

import android.content.Context;

public class IjmTools
{
	public static Context context;
	public static void initIjm(Context contect)
	{
		context = contect.getApplicationContext();
		System.loadLibrary("ccgamec");
		KnLoadingProgress.RegisterReceiver( contect.getApplicationContext() );
		NetworkMonitor.init(contect);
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
