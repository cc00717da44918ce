/*
 * Polls the active network every five seconds on a background thread until all downloads finish,
 * acting only while the activity is resumed. Wi-Fi and no network set the pre-download status to 1
 * and 0. A change to mobile from any other state asks KnLoadingProgress to show the switch view.
 * onPause and onResume flip currentActivityState, which the polling thread reads. init must run
 * first, because getNetType locks on and uses the stored context.
 */
package com.dorrorix.loadingprogress;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.util.Log;

public class NetworkMonitor
{
	public static final int PAUSE_STATE = 0;
	public static final int RESUME_STATE = 1;
	
	/**
	 * Last state the handlers saw; onMobile reads it so the switch view is not requested again
	 * while mobile persists.
	 */
	public static int m_lastNetworkType = 0;
	/**
	 * Volatile because the lifecycle calls write it and the polling thread reads it.
	 */
	public static volatile int currentActivityState = PAUSE_STATE;
	
	private static int NETWORK_INIT = -1;
	private static int NETWORK_UNKNOWN = 0;
	private static int NETWORK_WIFI = 1;
	private static int NETWORK_MOBILE = 2;	
	
	public static Context context;
	
	
	
	public static void checkNetwork()
	{
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				while( true )
				{
					try
					{
						// Sleeps before the first check, so nothing is reported in the first five
						// seconds after init.
						Thread.sleep(5000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						return;
					}
					// Once downloads finish the loop ends and the thread exits; only init starts
					// it.
					if( KnLoadingProgress.isDownAllFinish() )
					{
						break;
					}
					
					if( RESUME_STATE == currentActivityState )
					{
						// Each branch calls getNetType again, so a network change between calls
						// can make no branch match for that round.
						if( getNetType() == NETWORK_UNKNOWN )
						{
							onUnknown();
						}
						else if( getNetType() == NETWORK_WIFI )
						{
							onWifi();
						}
						else if( getNetType() == NETWORK_MOBILE )
						{
							onMobile();
						}
					}
				}
			}
		} ).start();	
	}
	
	public static int getNetType()
	{
		synchronized(NetworkMonitor.context)
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();

			if (activeInfo != null)
			{
				if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI)
				{
					return NETWORK_WIFI;
				}
				else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE)
				{
					return NETWORK_MOBILE;
				}
	
			}
			
			return NETWORK_UNKNOWN;
		}

	}
	
	@SuppressWarnings({ "unused" })
	private long getTotalRxBytes(){
		return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid)==TrafficStats.UNSUPPORTED?0:(TrafficStats.getTotalRxBytes()/1024);
	}
	
	public static void init( Context context )
	{
		setContext( context.getApplicationContext() );
		m_lastNetworkType = NETWORK_INIT;
		currentActivityState = NetworkMonitor.PAUSE_STATE;
		checkNetwork();
	}
	
	public static boolean onMobile()
	{
		if( m_lastNetworkType ==  NETWORK_MOBILE )
		{
			return true;
		}
		
		// Including NETWORK_INIT means a device already on mobile at the first check also gets the
		// switch view.
		if( m_lastNetworkType == NETWORK_UNKNOWN || m_lastNetworkType == NETWORK_WIFI || m_lastNetworkType == NETWORK_INIT )
		{			
			Log.e( "NetworkMonitor","onMobile = " + m_lastNetworkType );
			KnLoadingProgress.SendShowSwitchViewCommand( context );			
			m_lastNetworkType = NETWORK_MOBILE;

		}
		
		return true;
	}
	
	public static void onPause()
	{
		KnLoadingProgress.onPause();
		currentActivityState = NetworkMonitor.PAUSE_STATE;
	}
	
	public static void onResume()
	{
		KnLoadingProgress.onResume();
		currentActivityState = NetworkMonitor.RESUME_STATE;
	}

	public static boolean onUnknown()
	{
		m_lastNetworkType = NETWORK_UNKNOWN;
		KnLoadingProgress.setPreDownloadStatus( 0 );

		return true;
	}
	
	public static boolean onWifi()
	{
		m_lastNetworkType = NETWORK_WIFI;
		KnLoadingProgress.setPreDownloadStatus( 1 );
		
		return true;
	}

	public static void setContext(Context context)
	{
		NetworkMonitor.context = context.getApplicationContext();
	}
}
