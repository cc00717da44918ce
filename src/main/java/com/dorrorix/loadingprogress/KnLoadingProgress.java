/*
 * Shows and removes full-screen overlay windows through WindowManager: a progress bar, a buffer
 * tip, and several tip and choice dialogs. Callers usually send a Send... broadcast, which carries
 * an integer command code plus extras on the one custom action that RegisterReceiver's filter
 * listens for. All state is static: one view reference per overlay, non-null only while it is
 * attached, plus a volatile hide flag and the last content shown. Each Hide... method uses that
 * state in two phases: it first removes an overlay, then later starts a thread that re-sends its
 * show command once the app is back in the foreground. Button clicks report the user's choice to
 * native methods, and small helpers give the network type, receive speed and OS version.
 */
package com.dorrorix.loadingprogress;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Static-only holder: nothing here uses an instance, and all overlay state lives in static fields
 * shared by every caller in the process.
 */
public class KnLoadingProgress {

	/*******************************************************************************************************************************************************/
	// CMD
	// Progress Bar View
	private final static int PROGRESS_START_COMMAND = 0x100;
	/**
	 * Command codes go in the "command" extra. The progress bar uses 0x100 to 0x103, and each
	 * other overlay uses a 0x2N1 show and 0x2N2 close pair; the buffer bar also has 0x263 for
	 * setting its text.
	 */
	private final static int PROGRESS_UPDATE_COMMAND = 0x101;
	private final static int PROGRESS_INCREASE_COMMAND = 0x103;
	private final static int PROGRESS_CLOSE_COMMAND = 0x102;
	private final static String TAG = "KnLoadingProgress";
	
	/**
	 * The single progress overlay, shared by the landscape and portrait paths. It is null whenever
	 * no progress window is attached.
	 */
	private static ProgressBarView mProgressBarView = null;  
	/**
	 * True from the moment HideProgressBarView removes the view until the view is re-shown or
	 * closed. It is volatile because the re-show thread reads it while other threads change it.
	 */
	private static volatile boolean  mIsHideProgressBarView = false;
	
	/**
	 * The last max and current values given to ShowProgressBar, SetProgress or IncreaseProgress.
	 * The re-show thread rebuilds the bar from them, and CloseProgressBar resets both to 0.
	 */
	private static int mProgressMaxValue = 0;
	private static int mProgressCurrentValue = 0;
	
	// Download Notification View
	private final static int SHOW_DOWNLOAD_TIP_VIEW_COMMAND = 0x201;
	private final static int CLOSE_DOWNLOAD_TIP_VIEW_COMMAND = 0x202;
	
	private static DownloadTipView mDownloadTipView = null;
	private static volatile boolean  mIsHideDownloadTipView = false;
	
	// Select Notification View
	private final static int SHOW_SELECT_TIP_VIEW_COMMAND = 0x211;
	private final static int CLOSE_SELECT_TIP_VIEW_COMMAND = 0x212;
	
	private static SelectTipView mSelectTipView = null;
	private static volatile boolean  mIsHideSelectTipView = false;
	
	// Space Notify View
	private final static int SHOW_SPACE_NOTIFY_VIEW_COMMAND = 0x221;
	private final static int CLOSE_SPACE_NOTIFY_VIEW_COMMAND = 0x222;
	
	/**
	 * The space notice reuses the DownloadTipView type with a single button. Its content is kept
	 * in the next field so a re-show can restore the same text.
	 */
	private static DownloadTipView mSpaceNotifyView = null;
	private static String mSpaceNotifyContent = null;
	private static volatile boolean  mIsHideSpaceNotifyView = false;
	
	// Switch View
	private final static int SHOW_SWITCH_VIEW_COMMAND = 0x231;
	private final static int CLOSE_SWITCH_VIEW_COMMAND = 0x232;
	
	private static SelectTipView mSwitchView = null;
	private static volatile boolean  mIsHideSwitchView = false;
	
	// Switch Notify View
	private final static int SHOW_SWITCH_NOTIFY_VIEW_COMMAND = 0x241;
	private final static int CLOSE_SWITCH_NOTIFY_VIEW_COMMAND = 0x242;
	
	private static SelectTipView mSwitchNotifyView = null;
	private static volatile boolean  mIsHideSwitchNotifyView = false;
	/**
	 * Last text passed to ShowSwitchNotifyView. The re-show path reads it, and
	 * CloseSwitchNotifyView clears it to null.
	 */
	private static String mSwitchNotifyContent = null;
	
	// Resource Tip View
	private final static int SHOW_RESOURCE_TIP_VIEW_COMMAND = 0x251;
	private final static int CLOSE_RESOURCE_TIP_VIEW_COMMAND = 0x252;
	
	private static SelectTipView mResourceTipView = null;
	private static volatile boolean  mIsHideResourceTipView = false;
	private static String mResourceTipContent = null;
	
	// Buffer Progress Bar View
	private final static int SHOW_BUFFER_PROGRESS_BAR_VIEW_COMMAND = 0x261;
	private final static int CLOSE_BUFFER_PROGRESS_BAR_VIEW_COMMAND = 0x262;
	private final static int SET_BUFFER_PROGRESS_BAR_TIP_CONTENT_COMMAND = 0x263;
	
	private static BufferTipView mBufferTipView = null;
	private static volatile boolean mIsHideBufferTipView = false;
	/**
	 * Set only by SetBufferProgressBarTipContent while a buffer view exists.
	 * CloseBufferProgressBar does not clear it.
	 */
	private static String mBufferTipContent = null;
	
	/*******************************************************************************************************************************************************/
	public static UIService mUIService = null;
	/**
	 * Keeps the service instance taken from the binder. A disconnect leaves mUIService as it was.
	 */
	private static ServiceConnection uiServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast only works if the bound service returns a UIBinder from onBind.
			mUIService = ((UIBinder) service).getService();
		}
	};

	/**
	 * BIND_AUTO_CREATE starts the service if it is not running. Binding is asynchronous, so
	 * mUIService stays null until onServiceConnected runs.
	 */
	public static void startService(Context context) {
		context.bindService(new Intent(context, UIService.class),
				uiServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Returns true when TelephonyManager reports one fixed constant device ID, or when Build.MODEL
	 * is exactly "sdk" or "google_sdk". Otherwise it returns false.
	 */
	public static boolean isEmulator(Context context) {
		// This initial true is always replaced before the method returns.
		boolean ret = true;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String deviceId = tm.getDeviceId();

			if (deviceId != null && deviceId.equals("000000000000000")) {
				return true;
			} else {
				if (Build.MODEL.equals("sdk")
						|| Build.MODEL.equals("google_sdk"))
					ret = true;
				else
					ret = false;
			}
		} catch (Exception e) {
			// Any failure, such as a SecurityException from getDeviceId or a null
			// TelephonyManager, yields false rather than propagating.
			ret = false;
		}

		return ret;
	}
	
	/**
	 * Cached app uid for TrafficStats; 0 means it has not been looked up yet.
	 */
	static int uid = 0;
	/**
	 * The previous receive sample: byte count and wall-clock millis. A byte count of 0 means no
	 * baseline has been taken yet.
	 */
	static long lastUidRxBytes = 0;
	static long time = 0;
	/**
	 * 1 while the receiver is registered and 0 otherwise. RegisterReceiver checks it so it
	 * registers only once.
	 */
	private static int mIsRegisteredBroadcastReceiver = 0;
	private static BroadcastReceiver mIntentReceiver = null;

	/**
	 * Returns the bytes received by this app's uid per millisecond since the previous call. The
	 * first call only records a baseline and returns 300. Example: a previous sample of 1,000,000
	 * bytes at t=10,000 and now 1,600,000 at t=12,000 gives 600,000 / 2,000 = 300.
	 */
	public static int getSpeed(){
		
		
		// Value returned on the baseline call, when there is no earlier sample to compare against.
		float speed = 300.0f;
		// IjmTools.context must be set before the first call. If the package lookup fails, uid
		// stays 0 and the lookup is retried on the next call.
		if(uid == 0)
		{
			try {
				uid = IjmTools.context
						.getPackageManager()
						.getApplicationInfo(
								IjmTools.context.getPackageName(),
								PackageManager.GET_ACTIVITIES).uid;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (0 != lastUidRxBytes) {
			long rxBytes = TrafficStats.getUidRxBytes(uid);
			long now = System.currentTimeMillis();

			// Both operands are long, so the division truncates before the result is widened to
			// float. Math.max(1, ...) avoids dividing by zero when two calls land in the same
			// millisecond.
			speed = (rxBytes - lastUidRxBytes)
					/ Math.max(1, now - time);
			
			// The current sample becomes the baseline for the next call, so each result covers
			// only the interval since the last call.
			lastUidRxBytes = rxBytes;
			time = now;
		}
		else
		{
			lastUidRxBytes = TrafficStats.getUidRxBytes(uid);
			time = System.currentTimeMillis();
		}
		
		// Logged at error level on every call, including the baseline call.
		Log.e(TAG, "speed = " + speed);

		return (int)speed;
	}
	
	/**
	 * Declared native, so the body is in native code. The overlay button handlers below call these
	 * natives to report choices.
	 */
	public native static void setPreDownloadStatus(int status);
	
	// 网络切换提示
	public native static void getSwitchValue(int value);  
	/**
	 * Receives 0 or 1 for the button pressed, plus the tag that ShowSwitchNotifyView stored on the
	 * view.
	 */
	public native static void getSwitchNotifyValue(int value , int tag);
	public native static boolean isDownAllFinish();
	// 资源不够提示
	public native static void getResourceTipValue(int value);
	/*******************************************************************************************************************************************************/
	
	private static boolean isAppOnForeground(Context context) {
		// get(0) expects at least one running task. The app counts as foreground only when that
		// task's top activity is in this package.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName topActivity = activityManager.getRunningTasks(1).get(0).topActivity;
		if (!context.getPackageName().equals(topActivity.getPackageName())) {
			return false;
		}

		return true;
	}
	
	/**
	 * The filter built in RegisterReceiver also lists this action, so this class's own receiver
	 * gets the broadcast as well.
	 */
	public static void sendCloseSystemDialogBroadcast(Context context){
		Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.sendBroadcast(it);
	}

	/**
	 * Parses the string field Build.VERSION.SDK. A non-numeric value gives 0, which makes callers
	 * pick the pre-KitKat window type.
	 */
	public static int getAndroidOSVersion() {
		int osVersion;
		try {
			osVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			osVersion = 0;
		}
		return osVersion;
	}
			
    /**  
     * 网络类型  
     */    
    public static final int NETTYPE_WIFI = 0x01;    
    /**
     * Values returned by getNetworkType. 0 is returned for no network or any other case.
     */
    public static final int NETTYPE_CMWAP = 0x02;    
    public static final int NETTYPE_CMNET = 0x03;
        
    /**  
     * 获取当前的网络类型  
     */    
    public static int getNetworkType(Context context) {    
        // Returns 0 when there is no active network, for mobile networks with null or empty extra
        // info, and for types other than mobile or Wi-Fi. On mobile networks, extra info equal to
        // "cmnet" in any case maps to NETTYPE_CMNET, and any other non-empty value maps to
        // NETTYPE_CMWAP. Example: "CMNET" lowercases to "cmnet" and gives 3; "3gwap" gives 2.
        int netType = 0;    
        ConnectivityManager connectivityManager = (ConnectivityManager) context    
                .getSystemService(Context.CONNECTIVITY_SERVICE);    
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();     
        if (networkInfo == null) {    
            return netType;    
        }  
       
        int nType = networkInfo.getType();    
        if (nType == ConnectivityManager.TYPE_MOBILE) {    
            String extraInfo = networkInfo.getExtraInfo();    
            if(extraInfo != null && extraInfo.length() != 0)    
            {    
                if (extraInfo.toLowerCase().equals("cmnet"))   
                        netType = NETTYPE_CMNET;    
                    else   
                        netType = NETTYPE_CMWAP;    
             }   
        } else if (nType == ConnectivityManager.TYPE_WIFI) {    
            netType = NETTYPE_WIFI;    
        }    
        return netType;    
    }
/***************************************************************************************************************************************/
    
    public static int isRegisteredBroadcastReceiver()
    {
    	// Lets callers check registration; returns 1 between RegisterReceiver and
    	// UnRegisterReceiver.
    	return mIsRegisteredBroadcastReceiver;
    }
    
	/**
	 * Registers the receiver only while the flag is 0 and reuses any existing receiver instance.
	 * ResUtils is initialised on every call, including repeat calls made after registration.
	 */
	public static void RegisterReceiver(Context context){
		
		if(mIsRegisteredBroadcastReceiver == 0){
			
			IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			// Every Send... method in this class broadcasts exactly this action string, so the two
			// must stay identical.
			filter.addAction("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
			if(mIntentReceiver == null)
				mIntentReceiver = new ProgressBarBroadcastReceiver();
			mIsRegisteredBroadcastReceiver = 1;
			// From API 33, a receiver for non-system broadcasts must declare its export state.
			// NOT_EXPORTED limits delivery to broadcasts from this app; below 33 the app's own
			// signature permission (declared in the manifest) does the same.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				context.registerReceiver(mIntentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			else
				context.registerReceiver(mIntentReceiver, filter,
						context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
			
		// Runs outside the guard, so a repeat call re-initialises ResUtils without registering the
		// receiver again.
		ResUtils.getInstance().init(context);
	}
	
	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that this context did not
	 * register, so callers should pass the context they used in RegisterReceiver.
	 */
	public static void UnRegisterReceiver(Context context)
	{
		if(mIntentReceiver != null)
		{
			context.unregisterReceiver(mIntentReceiver);
			mIntentReceiver = null;
		}
		
		// The flag is reset even when there was no receiver, so the next RegisterReceiver call
		// registers again.
		mIsRegisteredBroadcastReceiver = 0;
	}
	
	/******************************************************************************************************************************************************/
	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation", "rawtypes" })
	public static void HideProgressBarView(final Context appContext){
		// The method works in two phases. If the view is attached, it marks the view hidden,
		// removes it and broadcasts a close-system-dialogs intent. If the view is already gone and
		// still marked hidden, it starts a thread that waits for the foreground and re-sends the
		// show command. If the view is neither attached nor marked hidden, it does nothing.
		if(mProgressBarView != null)
		{
			// The flag marks the removal as a hide rather than a close. CloseProgressBar clears
			// it, which lets a later call here tell the two cases apart.
			mIsHideProgressBarView = true;
			
			// Hide ProgressBarView
			WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mProgressBarView);
			mProgressBarView = null;
			
			sendCloseSystemDialogBroadcast(appContext);
		}
		else
		{
			// Without a prior hide, there is nothing to restore.
			if(!mIsHideProgressBarView)
				return;
			
			// Wait until the app is in the foreground again, then show the view again
			Thread thread = new Thread(new Runnable()
			{
				@SuppressWarnings("static-access")
				public void run()
				{
					// Polls continuously, without sleeping, until the app is foreground or the
					// hide flag is cleared elsewhere.
					while(true)
					{
						// A Close... call clearing the flag ends the thread with no re-show.
						if(!mIsHideProgressBarView)
							return;
						if(isAppOnForeground(appContext) && mIsHideProgressBarView)
							break;
					}
					
					// Cleared before the broadcast so a later Hide call starts from the attached
					// state again.
					mIsHideProgressBarView = false;
					
					// A full bar is not restored: max 100 with current 100 skips the re-show,
					// while 100 with 40 re-sends the show command with those values.
					if(mProgressMaxValue != mProgressCurrentValue)
						SendShowProgressBarCommand(appContext , mProgressMaxValue , mProgressCurrentValue);
				}
			});

			// Minimum priority limits how much the polling loop competes with other threads.
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation", "rawtypes" })
	public static void HideDownloadTipView(final Context appContext){
		
		// Same two-phase scheme as HideProgressBarView. The re-show sends the show command, which
		// rebuilds the view with its fixed title and text.
		if(mDownloadTipView != null)
		{
			mIsHideDownloadTipView = true;
			
			// Hide DownloadTipView
			WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mDownloadTipView);
			mDownloadTipView = null;
			
			sendCloseSystemDialogBroadcast(appContext);
		}
		else
		{
			if(!mIsHideDownloadTipView)
				return;
			
			Thread thread = new Thread(new Runnable()
			{
				@SuppressWarnings("static-access")
				public void run()
				{
					while(true)
					{
						if(!mIsHideDownloadTipView)
							return;
						if(isAppOnForeground(appContext) && mIsHideDownloadTipView)
							break;
					}
					
					mIsHideDownloadTipView = false;
					SendShowDownloadTipViewCommand(appContext);
				}
			});

			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation", "rawtypes" })
	public static void HideResourceTipView(final Context appContext){
		
		// Same two-phase scheme. The re-show passes mResourceTipContent, which ShowResourceTipView
		// saved and CloseResourceTipView sets to null.
		if(mResourceTipView != null)
		{
			mIsHideResourceTipView = true;
			
			// Hide ResourceTipView
			WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mResourceTipView);
			mResourceTipView = null;
			
			sendCloseSystemDialogBroadcast(appContext);
		}
		else
		{
			if(!mIsHideResourceTipView)
				return;
			
			Thread thread = new Thread(new Runnable()
			{
				@SuppressWarnings("static-access")
				public void run()
				{
					while(true)
					{
						if(!mIsHideResourceTipView)
							return;
						if(isAppOnForeground(appContext) && mIsHideResourceTipView)
							break;
					}
					
					mIsHideResourceTipView = false;
					SendShowResourceTipViewCommand(appContext , mResourceTipContent);
				}
			});

			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation", "rawtypes" })
	public static void HideSwitchView(final Context appContext){
		
		// Same two-phase scheme. The re-show rebuilds the switch view with its fixed text.
		if(mSwitchView != null)
		{
			mIsHideSwitchView = true;
			
			// Hide SwitchView
			WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mSwitchView);
			mSwitchView = null;
			
			sendCloseSystemDialogBroadcast(appContext);
		}
		else
		{
			if(!mIsHideSwitchView)
				return;
			
			Thread thread = new Thread(new Runnable()
			{
				@SuppressWarnings("static-access")
				public void run()
				{
					while(true)
					{
						if(!mIsHideSwitchView)
							return;
						if(isAppOnForeground(appContext) && mIsHideSwitchView)
							break;
					}
					
					mIsHideSwitchView = false;
					SendShowSwitchViewCommand(appContext);
				}
			});

			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation", "rawtypes" })
	public static void HideSwitchNotifyView(final Context appContext){
		
		// Same two-phase scheme. The restore passes the kept content with tag 0.
		if(mSwitchNotifyView != null)
		{
			// Set before removal, as in the other Hide methods, so the second call takes the
			// restore branch.
			mIsHideSwitchNotifyView = true;
			
			// Hide SwitchNotifyView
			WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mSwitchNotifyView);
			mSwitchNotifyView = null;
			
			sendCloseSystemDialogBroadcast(appContext);
		}
		else
		{
			if(!mIsHideSwitchNotifyView)
				return;
			
			Thread thread = new Thread(new Runnable()
			{
				@SuppressWarnings("static-access")
				public void run()
				{
					while(true)
					{
						if(!mIsHideSwitchNotifyView)
							return;
						if(isAppOnForeground(appContext) && mIsHideSwitchNotifyView)
							break;
					}
					
					mIsHideSwitchNotifyView = false;
					// The re-show thread has no Looper, so the Looper.loop() call inside
					// SendShowSwitchNotifyViewCommand throws there; the exception is caught and
					// the thread ends after the broadcast.
					SendShowSwitchNotifyViewCommand(appContext , mSwitchNotifyContent , 0);
				}
			});

			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation", "rawtypes" })
	public static void HideSpaceNotifyView(final Context appContext){
		
		// Same two-phase scheme. The re-show passes the text kept in mSpaceNotifyContent.
		if(mSpaceNotifyView != null)
		{
			mIsHideSpaceNotifyView = true;
			
			// Hide SpaceNotifyView
			WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mSpaceNotifyView);
			mSpaceNotifyView = null;
			
			sendCloseSystemDialogBroadcast(appContext);
		}
		else
		{
			if(!mIsHideSpaceNotifyView)
				return;
			
			Thread thread = new Thread(new Runnable()
			{
				@SuppressWarnings("static-access")
				public void run()
				{
					while(true)
					{
						if(!mIsHideSpaceNotifyView)
							return;
						if(isAppOnForeground(appContext) && mIsHideSpaceNotifyView)
							break;
					}
					
					mIsHideSpaceNotifyView = false;
					SendShowSpaceNotifyViewCommand(appContext , mSpaceNotifyContent);
				}
			});

			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}

	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation", "rawtypes" })
	public static void HideSelectTipView(final Context appContext){
		
		// Same two-phase scheme. A re-shown select view gets fresh listeners that only log.
		if(mSelectTipView != null)
		{
			mIsHideSelectTipView = true;
			
			// Hide SelectTipView
			WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mSelectTipView);
			mSelectTipView = null;
			
			sendCloseSystemDialogBroadcast(appContext);
		}
		else
		{
			if(!mIsHideSelectTipView)
				return;
			
			Thread thread = new Thread(new Runnable()
			{
				@SuppressWarnings("static-access")
				public void run()
				{
					while(true)
					{
						if(!mIsHideSelectTipView)
							return;
						if(isAppOnForeground(appContext) && mIsHideSelectTipView)
							break;
					}
					
					mIsHideSelectTipView = false;
					SendShowSelectTipViewCommand(appContext);
				}
			});

			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation", "rawtypes" })
	public static void HideBufferProgressBar(final Context appContext){
		// Same two-phase scheme. The re-show passes mBufferTipContent, the last text set while the
		// view existed.
		if(mBufferTipView != null)
		{
			mIsHideBufferTipView = true;
			
			// Hide BufferTipView
			WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mBufferTipView);
			mBufferTipView = null;
			
			sendCloseSystemDialogBroadcast(appContext);
		}
		else
		{
			if(!mIsHideBufferTipView)
				return;
			
			Thread thread = new Thread(new Runnable()
			{
				@SuppressWarnings("static-access")
				public void run()
				{
					while(true)
					{
						if(!mIsHideBufferTipView)
							return;
						if(isAppOnForeground(appContext) && mIsHideBufferTipView)
							break;
					}
					
					mIsHideBufferTipView = false;
					SendShowBufferProgressBarViewCommand(appContext ,  mBufferTipContent);
				}
			});

			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}
	
	/**
	 * Only the switch and switch-notify overlays follow the activity lifecycle. Their windows stay
	 * attached, and only their visibility changes.
	 */
	public static void onResume(){
		if(mSwitchNotifyView != null)
		{
			mSwitchNotifyView.setVisibility(View.VISIBLE);
		}
		
		if(mSwitchView != null)
		{
			mSwitchView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * INVISIBLE keeps the windows attached and their layout unchanged, so onResume can bring them
	 * back without re-adding them.
	 */
	public static void onPause(){
		if(mSwitchNotifyView != null)
		{
			mSwitchNotifyView.setVisibility(View.INVISIBLE);
		}
		
		if(mSwitchView != null)
		{
			mSwitchView.setVisibility(View.INVISIBLE);
		}
	}
	
	/******************************************************************************************************************************************************/
	//Buffer Progress Bar View
	public static void SendShowBufferProgressBarViewCommand(Context appContext , String tipContent){
		// Every Send... method works the same way. sendBroadcast is asynchronous, so the overlay
		// changes only after the receiver handles the intent, not when this method returns.
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", SHOW_BUFFER_PROGRESS_BAR_VIEW_COMMAND);
		intent.putExtra("tipContent", tipContent);
		appContext.sendBroadcast(intent);
	}
	
	public static void SendCloseBufferProgressBarViewCommand(Context appContext){
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", CLOSE_BUFFER_PROGRESS_BAR_VIEW_COMMAND);
		appContext.sendBroadcast(intent);
	}
	
	/**
	 * Carries new text for an already shown buffer view under the same "tipContent" extra.
	 */
	public static void SendSetBufferProgressBarTipContentCommand(Context appContext , String tipContent){
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", SET_BUFFER_PROGRESS_BAR_TIP_CONTENT_COMMAND);
		intent.putExtra("tipContent", tipContent);
		appContext.sendBroadcast(intent);
	}
	
	/**
	 * Shows at most one buffer view, so a repeat call is ignored even if the text differs. This is
	 * the only overlay with touch-pass-through flags: the window never takes touches, and input
	 * goes to the windows beneath. The other overlays leave flags at 0 so their buttons can be
	 * pressed.
	 */
	public static void ShowBufferProgressBar(Context appContext , String tipContent){
		// Get WindowManager
		WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);

		// Forbid more View
		if(mBufferTipView != null)
			return;
		
		// The field must be assigned first, because SetBufferProgressBarTipContent ignores the
		// text while mBufferTipView is null.
		mBufferTipView = new BufferTipView(appContext);
		SetBufferProgressBarTipContent(appContext , tipContent);

		// Setting Params
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// This choice is repeated for every overlay: an SDK below 19 (KitKat) uses TYPE_PHONE, and
		// 19 or above uses TYPE_TOAST. Width and height keep the LayoutParams defaults of
		// MATCH_PARENT.
		if(getAndroidOSVersion() < Build.VERSION_CODES.KITKAT)  
		    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		else
			wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		
		// A translucent pixel format instead of the default opaque one, so see-through parts of
		// the view show what lies below.
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;

		wm.addView(mBufferTipView, wmParams);
	}
	
	/**
	 * Also clears the hide flag, which stops any waiting re-show thread without restoring the
	 * view.
	 */
	public static void CloseBufferProgressBar(Context appContext){
		if (null != mBufferTipView) {
			WindowManager wm = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mBufferTipView);
			mBufferTipView = null;
		}
		mIsHideBufferTipView = false;
	}
	
	/**
	 * Text passed while no buffer view exists is dropped and not remembered for a later show.
	 */
	public static void SetBufferProgressBarTipContent(Context appContext , String tipContent){
		if (null != mBufferTipView) {
			mBufferTipContent = tipContent;
			mBufferTipView.setBufferTipContent(tipContent);
		}
	}
	/******************************************************************************************************************************************************/
	// Resource Tip View
	public static void SendShowResourceTipViewCommand(Context appContext , String tipContent){
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", SHOW_RESOURCE_TIP_VIEW_COMMAND);
		intent.putExtra("tipContent", tipContent);
		appContext.sendBroadcast(intent);
	}
	
	public static void SendCloseResourceTipViewCommand(Context appContext){
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", CLOSE_RESOURCE_TIP_VIEW_COMMAND);
		appContext.sendBroadcast(intent);
	}
	
	/**
	 * Creates the view only once; a call while it exists returns without changing the text. The
	 * first button removes the view and ends the process, and the second removes it and reports 1
	 * to the native handler.
	 */
	public static void ShowResourceTipView(final Context appContext , String tipContent){
		// Get WindowManager
		WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);

		// Forbid more View
		if(mResourceTipView != null)
			return;
		
		mResourceTipView = new SelectTipView(appContext , new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CloseResourceTipView(appContext);
				// System.exit(0) ends the process right after the window is removed, so nothing
				// after this click handler runs.
				System.exit(0);
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CloseResourceTipView(appContext);
				getResourceTipValue(1);
			}
		});
		mResourceTipView.setSelectTipContent(tipContent);
		mResourceTipView.setSelectTipTitle("资源君提示!");
		// Saved so HideResourceTipView can restore the same text.
		mResourceTipContent = tipContent;

		
		// Setting Params
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	    if(getAndroidOSVersion() < Build.VERSION_CODES.KITKAT)  
		    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		else
			wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;

		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wm.addView(mResourceTipView, wmParams);
	}
	
	public static void CloseResourceTipView(Context appContext){
		if (null != mResourceTipView) {
			WindowManager wm = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mResourceTipView);
			mResourceTipView = null;
		}
		mIsHideResourceTipView = false;
		mResourceTipContent = null;
	}
	
	/******************************************************************************************************************************************************/
	// Switch Notify View
	public static void SendShowSwitchNotifyViewCommand(Context appContext , String tipContent , int tag){
		
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", SHOW_SWITCH_NOTIFY_VIEW_COMMAND);
		intent.putExtra("tipContent" , tipContent);
		intent.putExtra("tag", tag);
		appContext.sendBroadcast(intent);
		
		try {
			// Looper.loop() handles messages for the calling thread's Looper and returns only when
			// that Looper quits. On a thread without a Looper it throws a RuntimeException, which
			// is caught here, so the method then returns.
			Looper.loop();
		}catch(RuntimeException e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Carries no extras; CLOSE_SWITCH_NOTIFY_VIEW_COMMAND alone identifies the request.
	 */
	public static void SendCloseSwitchNotifyViewCommand(Context appContext){
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", CLOSE_SWITCH_NOTIFY_VIEW_COMMAND);
		appContext.sendBroadcast(intent);
	}
	
	/**
	 * On the first call it builds the view, stores the tag and adds the window. A repeat call only
	 * updates the text and title, so the tag from the first call is kept. Example: shown with tag
	 * 5, a press of the first button calls getSwitchNotifyValue(0, 5).
	 */
	public static void ShowSwitchNotifyView(final Context appContext , String tipContent , int tag){
		
		Log.e("DORRORIX" , "ShowSwitchNotifyView content = %s" + tipContent);
		
		// Get WindowManager
		WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);

		if(mSwitchNotifyView == null)
		{

			mSwitchNotifyView = new SelectTipView(appContext , new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					int t = 0;
					if(mSwitchNotifyView != null)
					{
						// The tag has to be read before CloseSwitchNotifyView, which sets
						// mSwitchNotifyView to null. If the view is already gone, the tag reported
						// is 0.
						t = mSwitchNotifyView.getPrivateTag();
					}
					CloseSwitchNotifyView(appContext);
					getSwitchNotifyValue(0 , t);
				}
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					int t = 0;
					if(mSwitchNotifyView != null)
					{
						t = mSwitchNotifyView.getPrivateTag();
					}
					CloseSwitchNotifyView(appContext);
					getSwitchNotifyValue(1 , t);
				}
			});
			mSwitchNotifyView.setSelectTipContent(tipContent);
			mSwitchNotifyView.setSelectTipTitle("资源不够啦!");
			mSwitchNotifyContent = tipContent;
			mSwitchNotifyView.setPrivateTag(tag);
			
			// Same version parse as getAndroidOSVersion, with 0 on failure.
			int osVersion;
			try {
				osVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
			} catch (NumberFormatException e) {
				osVersion = 0;
			}

			// Setting Params
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			if(osVersion < Build.VERSION_CODES.KITKAT)  
			    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			else
				wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			wm.addView(mSwitchNotifyView, wmParams);

		}
		else
		{
			// The update path keeps the existing listeners and tag; only the visible text changes.
			mSwitchNotifyView.setSelectTipContent(tipContent);
			mSwitchNotifyView.setSelectTipTitle("资源不够啦!");
			mSwitchNotifyContent = tipContent;
		}
	}
	
	/**
	 * Clears the stored text and hide flag, so a pending re-show thread stops and nothing is left
	 * to restore.
	 */
	public static void CloseSwitchNotifyView(Context appContext){
		if (null != mSwitchNotifyView) {
			WindowManager wm = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mSwitchNotifyView);
			mSwitchNotifyView = null;
		}
		mIsHideSwitchNotifyView = false;
		mSwitchNotifyContent = null;
	}

	/******************************************************************************************************************************************************/
	// Switch View
	public static void SendShowSwitchViewCommand(Context appContext){
		// SHOW_SWITCH_VIEW_COMMAND needs no extras; ShowSwitchView always uses its fixed text.
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", SHOW_SWITCH_VIEW_COMMAND);
		appContext.sendBroadcast(intent);
	}
	
	public static void SendCloseSwitchViewCommand(Context appContext){
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", CLOSE_SWITCH_VIEW_COMMAND);
		appContext.sendBroadcast(intent);
	}
	
	/**
	 * The first button reports 0 and the second reports 1 to getSwitchValue, after the view is
	 * removed. If the view already exists, it is made visible again, undoing onPause, and its
	 * fixed text is reset.
	 */
	public static void ShowSwitchView(final Context appContext){
		
		// Get WindowManager
		WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);

		if(mSwitchView == null)
		{

			mSwitchView = new SelectTipView(appContext , new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					CloseSwitchView(appContext);
					getSwitchValue(0);
				}
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					CloseSwitchView(appContext);
					getSwitchValue(1);
				}
			});
			mSwitchView.setSelectTipContent("当前网络是移动网络,为以免消耗您的流量,建议您切换至WIFI网络");
			
			int osVersion;
			try {
				osVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
			} catch (NumberFormatException e) {
				osVersion = 0;
			}

			// Setting Params
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			if(osVersion < Build.VERSION_CODES.KITKAT)  
			    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			else
				wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			wm.addView(mSwitchView, wmParams);

		}
		else
		{
			mSwitchView.setVisibility(View.VISIBLE);
			mSwitchView.setSelectTipContent("当前网络是移动网络,为以免消耗您的流量,建议您切换至WIFI网络");
		}
	}
	
	/**
	 * Clearing the hide flag also stops a pending re-show thread started by HideSwitchView.
	 */
	public static void CloseSwitchView(Context appContext){
		if (null != mSwitchView) {
			WindowManager wm = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mSwitchView);
			mSwitchView = null;
		}
		mIsHideSwitchView = false;
	}
	
	/******************************************************************************************************************************************************/
	public static void SendShowSpaceNotifyViewCommand(Context appContext , String tipContent){
		// The text travels in the "tipContent" extra, like the other overlays that take text.
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", SHOW_SPACE_NOTIFY_VIEW_COMMAND);
		intent.putExtra("tipContent", tipContent);
		appContext.sendBroadcast(intent);
	}
	
	public static void SendCloseSpaceNotifyViewCommand(Context appContext){
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", CLOSE_SPACE_NOTIFY_VIEW_COMMAND);
		appContext.sendBroadcast(intent);
	}
	
	/**
	 * Creates the view only once; a call while it exists keeps the old text. Its single button
	 * removes the view and ends the process.
	 */
	public static void ShowSpaceNotifyView(final Context appContext , String tipContent){
		// Get WindowManager
		WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);

		// Forbid more View
		if(mSpaceNotifyView != null)
			return;
		
		mSpaceNotifyView = new DownloadTipView(appContext , new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CloseSpaceNotifyView(appContext);
				System.exit(0);
			}
		});
		mSpaceNotifyView.setDownloadTipContent(tipContent);
		// Kept for HideSpaceNotifyView's restore; CloseSpaceNotifyView sets it back to null.
		mSpaceNotifyContent = tipContent;

		// Setting Params
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	    if(getAndroidOSVersion() < Build.VERSION_CODES.KITKAT)  
		    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		else
			wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;

		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wm.addView(mSpaceNotifyView, wmParams);
	}
	
	/**
	 * Clears both the stored text and the hide flag, so a later Hide call on the closed view does
	 * nothing.
	 */
	public static void CloseSpaceNotifyView(Context appContext){
		if (null != mSpaceNotifyView) {
			WindowManager wm = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mSpaceNotifyView);
			mSpaceNotifyView = null;
		}
		mIsHideSpaceNotifyView = false;
		mSpaceNotifyContent = null;
	}
	
	/******************************************************************************************************************************************************/
	public static void SendShowSelectTipViewCommand(Context appContext){
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", SHOW_SELECT_TIP_VIEW_COMMAND);
		appContext.sendBroadcast(intent);
	}
	
	public static void SendCloseSelectTipView(Context appContext){
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", CLOSE_SELECT_TIP_VIEW_COMMAND);
		appContext.sendBroadcast(intent);
	}
	
	/**
	 * Sets no text or title here. Both buttons only log, so the view stays on screen until
	 * CloseSelectTipView or HideSelectTipView removes it.
	 */
	public static void ShowSelectTipView(Context appContext){
		
		// Get WindowManager
		WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);

		if(mSelectTipView == null)
		{
			mSelectTipView = new SelectTipView(appContext , new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.d("DORRORIX" , "mSelectTipView CancelClickListener");
				}
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.d("DORRORIX" , "mSelectTipView OkClickListener");
				}
			});

			// Setting Params

			int osVersion;
			try {
				osVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
			} catch (NumberFormatException e) {
				osVersion = 0;
			}
			
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			if(osVersion < Build.VERSION_CODES.KITKAT)  
			    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			else
				wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			wm.addView(mSelectTipView, wmParams);
		}
	}
	
	/**
	 * Same removal pattern as the other Close methods; safe to call when the view is not shown.
	 */
	public static void CloseSelectTipView(Context appContext){
		if (null != mSelectTipView) {
			WindowManager wm = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mSelectTipView);
			mSelectTipView = null;
		}
		mIsHideSelectTipView = false;
	}
	
	/******************************************************************************************************************************************************/
	//DownloadTipView
	public static void SendShowDownloadTipViewCommand(Context appContext){
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", SHOW_DOWNLOAD_TIP_VIEW_COMMAND);
		appContext.sendBroadcast(intent);
	}
	
	public static void SendCloseDownloadTipViewCommand(Context appContext){
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", CLOSE_DOWNLOAD_TIP_VIEW_COMMAND);
		appContext.sendBroadcast(intent);
	}
	
	/**
	 * Creates the view only once, with a fixed title and text. Its one button just removes the
	 * view and reports nothing to native code.
	 */
	public static void ShowDownloadTipView(final Context appContext){
		// Get WindowManager
		WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);

		if(mDownloadTipView == null)
		{

			mDownloadTipView = new DownloadTipView(appContext , new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					CloseDownloadTipView(appContext);
				}
			});
			mDownloadTipView.setDownloadTipTitle("资源不够啦!");
			mDownloadTipView.setDownloadTipContent("资源君表示要消耗一定流量进行资源补充！");

			// Setting Params
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			int osVersion;
			try {
				osVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
			} catch (NumberFormatException e) {
				osVersion = 0;
			}
		    if(osVersion < Build.VERSION_CODES.KITKAT)  
			    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			else
				wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
	
			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			wm.addView(mDownloadTipView, wmParams);
		}
	}
	
	/**
	 * Called by the view's own button as well as by callers; in both cases it clears the hide
	 * flag.
	 */
	public static void CloseDownloadTipView(Context appContext){
		if (null != mDownloadTipView) {
			WindowManager wm = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mDownloadTipView);
			mDownloadTipView = null;
		}
		mIsHideDownloadTipView = false;
	}
	
	/******************************************************************************************************************************************************/
	@SuppressLint("NewApi")
	@SuppressWarnings("rawtypes")
	public static void showHorizontalScreenProgressBarView(Context context , int max , int progress){
		
		// Get WindowManager
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		// Landscape entry point. It creates and adds the shared progress view only if none exists.
		// Max and progress are applied on every call, so a repeat call just updates the values.
		if(mProgressBarView == null)
		{
			
			mProgressBarView = new ProgressBarView(context);
			mProgressBarView.setTipTitle("资源君正在努力补充");
			mProgressBarView.setTipContent("(请耐心等待资源补充完成)");
			
			// Setting Params
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			if(getAndroidOSVersion() < Build.VERSION_CODES.KITKAT)  
			    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			else
				wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;

			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			
			wm.addView(mProgressBarView, wmParams);
		}
		
		// Runs on both the create and the existing-view paths.
		mProgressBarView.setMax(max);
		mProgressBarView.setProgress(progress);
	}
	
	/**
	 * Same body as the landscape version and the same shared field, so a rotation between calls
	 * reuses the attached view instead of adding a second one.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("rawtypes")
	public static void showVerticalScreenProgressBarView(Context context , int max , int progress){
		
		// Get WindowManager
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		if(mProgressBarView == null)
		{
			mProgressBarView = new ProgressBarView(context);
			mProgressBarView.setTipTitle("资源君正在努力补充");
			mProgressBarView.setTipContent("(请耐心等待资源补充完成)");
			
			// Setting Params
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		    if(getAndroidOSVersion() < Build.VERSION_CODES.KITKAT)  
			    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			else
				wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;

			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;

			wm.addView(mProgressBarView, wmParams);
		}
		
		mProgressBarView.setMax(max);
		mProgressBarView.setProgress(progress);
	}
	
	/**************************************************************************************************************************************************************************/
	@SuppressLint("NewApi")
	@SuppressWarnings("rawtypes")
	public static void SendShowProgressBarCommand(Context context , int max , int progress){
		// The same command is sent by the re-show thread in HideProgressBarView, with the saved
		// max and current values.
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", PROGRESS_START_COMMAND);
		intent.putExtra("progressMax", max);
		intent.putExtra("progressCurrent", progress);
		context.sendBroadcast(intent);
	}
	
	/**************************************************************************************************************************************************************************/
	// send Update Progress Message
	public static void SendSetProgressCommand(Context context  , int progress){
		// Sets an absolute value in "progressCurrent", while the increase command below sends a
		// delta in "increaseValue".
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", PROGRESS_UPDATE_COMMAND);
		intent.putExtra("progressCurrent", progress);
		context.sendBroadcast(intent);
	}
	
	// send Increase Progress Message
	public static void SendIncreaseProgressCommand(Context context  , int progress){
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", PROGRESS_INCREASE_COMMAND);
		intent.putExtra("increaseValue", progress);
		context.sendBroadcast(intent);
	}
	
	public static void SendCloseProgressBarCommand(Context context){
		Intent intent = new Intent("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION");
		intent.putExtra("command", PROGRESS_CLOSE_COMMAND);
		context.sendBroadcast(intent);
	}
	
	/**************************************************************************************************************************************************************************/
	@SuppressWarnings("rawtypes")
	public static void ShowProgressBar(Context context , int max , int progress){
		// The values are stored before the orientation check. In an undefined orientation (neither
		// landscape nor portrait) nothing is shown, but the values are still kept.
		mProgressMaxValue = max;
		mProgressCurrentValue = progress;
		final Configuration configuration = context.getResources().getConfiguration(); // 获取设置的配置信息
		int orientation = configuration.orientation; // 获取屏幕方向

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
			showHorizontalScreenProgressBarView(context , max , progress);
        else if (orientation == Configuration.ORIENTATION_PORTRAIT) 
        	showVerticalScreenProgressBarView(context , max , progress);
	}
	
	/**
	 * The view is removed only in landscape or portrait. The stored values and hide flag are reset
	 * whatever the orientation.
	 */
	public static void CloseProgressBar(Context context){
		final Configuration configuration = context.getResources().getConfiguration(); // 获取设置的配置信息
		int orientation = configuration.orientation; // 获取屏幕方向

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
			CloseHorizontalProgressBar(context);
        else if (orientation == Configuration.ORIENTATION_PORTRAIT) 
        	CloseVerticalProgressBar(context);
		
		mProgressCurrentValue = 0;
		mProgressMaxValue = 0;
		// Clearing the flag ends a waiting re-show thread without showing the view.
		mIsHideProgressBarView = false;
	}
	
	/**************************************************************************************************************************************************************************/
	public static void CloseHorizontalProgressBar(Context context){
		// Both orientation variants remove the same shared view, so either one closes the bar.
		if (null != mProgressBarView) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mProgressBarView);
			mProgressBarView = null;
		}
	}

	public static void CloseVerticalProgressBar(Context context){
		if (null != mProgressBarView) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mProgressBarView);
			mProgressBarView = null;
		}
	}
	
	/**************************************************************************************************************************************************************************/
	@SuppressLint("NewApi")
	public static void SetHorizontalProgress(int progress){
		
		// These four helpers do nothing while no progress view is attached.
		if(mProgressBarView != null)
		{
			mProgressBarView.setProgress(progress);
		}
	}
	
	@SuppressLint("NewApi")
	public static void IncreaseHorizontalProgress(int progress){
		
		if(mProgressBarView != null){
			mProgressBarView.increaseProgress(progress);
		}
	}
	
	@SuppressLint("NewApi")
	public static void SetVerticalProgress(int progress){

		if(mProgressBarView != null){
			mProgressBarView.setProgress(progress);
		}
	}
	
	@SuppressLint("NewApi")
	public static void IncreaseVerticalProgress(int progress){

		if(mProgressBarView != null){
			mProgressBarView.increaseProgress(progress);
		}
	}
	
	/**
	 * The value is stored even when no view exists, so a later re-show from HideProgressBarView
	 * uses it.
	 */
	public static void SetProgress(Context context , int progress) {
		
		mProgressCurrentValue= progress;
		
		final Configuration configuration = context.getResources().getConfiguration(); // 获取设置的配置信息
		int orientation = configuration.orientation; // 获取屏幕方向

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
			SetHorizontalProgress(progress);
        else if (orientation == Configuration.ORIENTATION_PORTRAIT) 
        	SetVerticalProgress(progress);
	}

	/**
	 * Adds the delta to the stored value; example: current 40 plus 15 gives 55. Both orientation
	 * branches increase the same shared view by the same amount.
	 */
	public static void IncreaseProgress(Context context , int progress) {

		mProgressCurrentValue += progress;

		final Configuration configuration = context.getResources().getConfiguration(); // 获取设置的配置信息
		int orientation = configuration.orientation; // 获取屏幕方向

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
			IncreaseVerticalProgress(progress);
        else if (orientation == Configuration.ORIENTATION_PORTRAIT) 
        	IncreaseHorizontalProgress(progress);
	}
}
