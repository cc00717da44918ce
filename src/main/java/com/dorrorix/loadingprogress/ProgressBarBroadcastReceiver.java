/*
 * Turns broadcasts into calls on KnLoadingProgress. A custom action carries an integer command
 * extra that picks which loading bar, tip or dialog view to show, close or update. The system
 * close-dialogs broadcast hides every view instead. Each handler method only forwards its context
 * and extras to the matching static KnLoadingProgress method, so view state lives there. For each
 * tip view, the close ID is the show ID plus one.
 */
package com.dorrorix.loadingprogress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ProgressBarBroadcastReceiver extends BroadcastReceiver
{
	//加载进度条操作命令ID
	private static final int PROGRESS_START_COMMAND = 0x0100;
	/**
	 * Update carries an absolute progressCurrent, while increase carries an increaseValue that is
	 * added to the current progress.
	 */
	private static final int PROGRESS_UPDATE_COMMAND = 0x0101;
	private static final int PROGRESS_CLOSE_COMMAND = 0x0102;
	private static final int PROGRESS_INCREASE_COMMAND = 0x0103;	
	
	//下载提示框操作命令ID
	private static final int SHOW_DOWNLOAD_TIP_VIEW_COMMAND = 0x0201;
	private static final int CLOSE_DOWNLOAD_TIP_VIEW_COMMAND = 0x0202;
	
	//选择下载提示框操作命令ID
	private static final int SHOW_SELECT_TIP_VIEW_COMMAND = 0x0211;
	private static final int CLOSE_SELECT_TIP_VIEW_COMMAND = 0x0212;
	
	//内存空间提示框操作命令ID
	private static final int SHOW_SPACE_NOTIFY_VIEW_COMMAND = 0x0221;
	private static final int CLOSE_SPACE_NOTIFY_VIEW_COMMAND = 0x0222;
	
	//切换提示框操作命令ID
	private static final int SHOW_SWITCH_VIEW_COMMAND = 0x0231;
	private static final int CLOSE_SWITCH_VIEW_COMMAND = 0x0232;
	
	//切换网络提示框操作命令ID
	private static final int SHOW_SWITCH_NOTIFY_VIEW_COMMAND = 0x0241;
	private static final int CLOSE_SWITCH_NOTIFY_VIEW_COMMAND = 0x0242;
	
	//资源提示框操作命令ID
	private static final int SHOW_RESOURCE_TIP_VIEW_COMMAND = 0x0251;
	private static final int CLOSE_RESOURCE_TIP_VIEW_COMMAND = 0x0252;
	
	//缓冲进度框操作命令ID
	private static final int SHOW_BUFFER_PROGRESS_BAR_VIEW_COMMAND = 0x0261;
	private static final int CLOSE_BUFFER_PROGRESS_BAR_VIEW_COMMAND = 0x0262;
	private static final int SET_BUFFER_PROGRESS_BAR_TIP_CONTENT_COMMAND = 0x0263;
	
	

	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		Log.e("DORRORIX", "onReceive action = %s" + action);
		// The action must match this string exactly; any action other than this one and the
		// close-dialogs one does nothing.
		if(action.equals("com.dorrorix.loadingprogress.PROGRESS_BARBROADCAST_RECEIVER_ACTION"))//判断Action是否是进度条发出的广播
		{
			// Extras are read for every broadcast with this action, so such an intent must carry a
			// bundle; getInt gives 0 for a missing command, and 0 matches no case.
			int command = intent.getExtras().getInt("command"); //获得广播命令ID
			// There is no default branch, so an unlisted command is ignored.
			switch(command)
			{
			case PROGRESS_START_COMMAND:
				// Both extras default to 0 when absent, giving a bar with max 0 and progress 0.
				onShowProgressBar(context, intent.getExtras().getInt("progressMax"), intent.getExtras().getInt("progressCurrent"));
				break;
			case PROGRESS_UPDATE_COMMAND:
				onSetProgress(context, intent.getExtras().getInt("progressCurrent"));
				break;
			case PROGRESS_INCREASE_COMMAND:
				onIncreaseProgress(context, intent.getExtras().getInt("increaseValue"));
				break;
			case PROGRESS_CLOSE_COMMAND:
				onCloseProgressBar(context);
				break;
			case SHOW_DOWNLOAD_TIP_VIEW_COMMAND:
				onShowDownloadTipView(context);
				break;
			case CLOSE_DOWNLOAD_TIP_VIEW_COMMAND:
				onCloseDownloadTipView(context);
				break;
			case SHOW_SELECT_TIP_VIEW_COMMAND:
				onShowSelectTipView(context);
				break;
			case CLOSE_SELECT_TIP_VIEW_COMMAND:
				onCloseSelectTipView(context);
				break;
			case SHOW_SPACE_NOTIFY_VIEW_COMMAND:
				// getString yields null when tipContent is absent, and that null is passed on
				// unchanged.
				onShowSpaceNotifyView(context, intent.getExtras().getString("tipContent"));
				break;
			case CLOSE_SPACE_NOTIFY_VIEW_COMMAND:
				onCloseSpaceNotifyView(context);
				break;
			case SHOW_SWITCH_VIEW_COMMAND:
				onShowSwitchView(context);
				break;
			case CLOSE_SWITCH_VIEW_COMMAND:
				onCloseSwitchView(context);
				break;
			case SHOW_SWITCH_NOTIFY_VIEW_COMMAND:
				// tag is 0 when the extra is missing; its meaning is left to ShowSwitchNotifyView.
				onShowSwitchNotifyView(context, intent.getExtras().getString("tipContent"), intent.getExtras().getInt("tag"));
				break;
			case CLOSE_SWITCH_NOTIFY_VIEW_COMMAND:
				onCloseSwitchNotifyView(context);
				break;
			case SHOW_RESOURCE_TIP_VIEW_COMMAND:
				onShowResourceTipView(context, intent.getExtras().getString("tipContent"));
				break;
			case CLOSE_RESOURCE_TIP_VIEW_COMMAND:
				onCloseResourceTipView(context);
				break;
			case SHOW_BUFFER_PROGRESS_BAR_VIEW_COMMAND:
				onShowBufferProgressBarView(context, intent.getExtras().getString("tipContent"));
				break;
			case CLOSE_BUFFER_PROGRESS_BAR_VIEW_COMMAND:
				onCloseBufferProgressBarView(context);
				break;
			case SET_BUFFER_PROGRESS_BAR_TIP_CONTENT_COMMAND:
				onSetBufferProgressBarTipContent(context, intent.getExtras().getString("tipContent"));
				break;
			}
		}
		else if(action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS"))//点击home键收回提示框
		{
			// Only the hide forwarders run here, never the close ones, and they cover all eight
			// views that the commands can show.
			onHideProgressBarView(context);
			onHideDownloadTipView(context);
			onHideSelectTipView(context);
			onHideSpaceNotifyView(context);
			onHideSwitchView(context);
			onHideSwitchNotifyView(context);
			onHideResourceTipView(context);
			onHideBufferProgressBarView(context);
		}
		
	}
	
	//显示进度条
	public void onShowProgressBar(Context context, int nMax, int nCurrent)
	{
		// nMax and nCurrent come straight from the progressMax and progressCurrent extras.
		KnLoadingProgress.ShowProgressBar(context, nMax, nCurrent);
	}
	
	//关闭进度条
	public void onCloseProgressBar(Context context)
	{
		KnLoadingProgress.CloseProgressBar(context);
	}
	
	//隐藏进度条
	public void onHideProgressBarView(Context context)
	{
		// Reached only from the close-dialogs broadcast; no command ID maps to any hide method.
		KnLoadingProgress.HideProgressBarView(context);
	}
	
	//设置进度条进度
	public void onSetProgress(Context context, int nProgress)
	{
		// nProgress is an absolute position, unlike the delta taken by onIncreaseProgress.
		KnLoadingProgress.SetProgress(context, nProgress);
	}
	
	//增大进度条进度
	public void onIncreaseProgress(Context context, int nProgress)
	{
		// nProgress here is the increaseValue delta, not a position.
		KnLoadingProgress.IncreaseProgress(context, nProgress);
	}
	
	//显示下载提示框
	public void onShowDownloadTipView(Context context)
	{
		// Takes no text; what the download tip shows is decided inside KnLoadingProgress.
		KnLoadingProgress.ShowDownloadTipView(context);
	}
	
	//隐藏下载提示框
	public void onHideDownloadTipView(Context context)
	{
		KnLoadingProgress.HideDownloadTipView(context);
	}
	
	//关闭下载提示框
	public void onCloseDownloadTipView(Context context)
	{
		KnLoadingProgress.CloseDownloadTipView(context);
	}
	
	//显示选择下载提示框
	public void onShowSelectTipView(Context context)
	{
		// Like the download tip, the select tip gets no content from the broadcast.
		KnLoadingProgress.ShowSelectTipView(context);
	}
	
	//隐藏选择下载提示框
	public void onHideSelectTipView(Context context)
	{
		KnLoadingProgress.HideSelectTipView(context);
	}
	
	//关闭选择下载提示框
	public void onCloseSelectTipView(Context context)
	{
		KnLoadingProgress.CloseSelectTipView(context);
	}
	
	//显示内存空间提示框
	public void onShowSpaceNotifyView(Context context, String pszContent)
	{
		// pszContent may be null when the broadcast carried no tipContent.
		KnLoadingProgress.ShowSpaceNotifyView(context, pszContent);
	}
	
	//隐藏内存空间提示框
	public void onHideSpaceNotifyView(Context context)
	{
		KnLoadingProgress.HideSpaceNotifyView(context);
	}
	
	//关闭内存空间提示框
	public void onCloseSpaceNotifyView(Context context)
	{
		KnLoadingProgress.CloseSpaceNotifyView(context);
	}
	
	//显示切换网络提示框
	public void onShowSwitchView(Context context)
	{
		// Unlike onShowSwitchNotifyView, this passes no text or tag.
		KnLoadingProgress.ShowSwitchView(context);
	}
	
	//隐藏切换网络提示框
	public void onHideSwitchView(Context context)
	{
		KnLoadingProgress.HideSwitchView(context);
	}
	
	//关闭切换网络提示框
	public void onCloseSwitchView(Context context)
	{
		KnLoadingProgress.CloseSwitchView(context);
	}
	
	//显示切换网络提示框
	public void onShowSwitchNotifyView(Context context, String pszContent, int nTag)
	{
		// nTag comes from the tag extra and reaches KnLoadingProgress unchanged.
		KnLoadingProgress.ShowSwitchNotifyView(context, pszContent, nTag);
	}
	
	//隐藏切换网络提示框
	public void onHideSwitchNotifyView(Context context)
	{
		KnLoadingProgress.HideSwitchNotifyView(context);
	}
	
	//关闭切换网络提示框
	public void onCloseSwitchNotifyView(Context context)
	{
		KnLoadingProgress.CloseSwitchNotifyView(context);
	}
	
	//显示资源提示框
	public void onShowResourceTipView(Context context, String pszContent)
	{
		// pszContent may be null when the extra was missing.
		KnLoadingProgress.ShowResourceTipView(context, pszContent);
	}
	
	//隐藏资源提示框
	public void onHideResourceTipView(Context context)
	{
		KnLoadingProgress.HideResourceTipView(context);
	}
	
	//关闭资源提示框
	public void onCloseResourceTipView(Context context)
	{
		KnLoadingProgress.CloseResourceTipView(context);
	}
	
	//显示缓冲进度条
	public void onShowBufferProgressBarView(Context context, String pszContent)
	{
		// Shows the buffer bar with its tip text already set from the same broadcast.
		KnLoadingProgress.ShowBufferProgressBar(context, pszContent);
	}
	
	//隐藏缓冲进度条
	public void onHideBufferProgressBarView(Context context)
	{
		KnLoadingProgress.HideBufferProgressBar(context);
	}
	
	//关闭缓冲进度条
	public void onCloseBufferProgressBarView(Context context)
	{
		KnLoadingProgress.CloseBufferProgressBar(context);
	}
	
	//设置缓冲进度条提示框提示语
	public void onSetBufferProgressBarTipContent(Context context, String pszContent)
	{
		// Replaces only the buffer bar's tip text; no progress value travels with this command.
		KnLoadingProgress.SetBufferProgressBarTipContent(context, pszContent);
	}
}
