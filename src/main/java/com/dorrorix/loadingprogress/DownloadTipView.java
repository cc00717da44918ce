/*
 * A tip panel that inflates its layout by resource name, sets background drawables on its box and
 * OK button, and lets callers change its title, body text and button label. The listener passed to
 * the constructor becomes the OK button's click handler; passing null leaves the button without
 * one.
 */
package com.dorrorix.loadingprogress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DownloadTipView extends LinearLayout
{
	private Context mContext = null;
	private TextView mDownloadTipTitle = null;
	private TextView mDownloadTipContent = null;
	private StrokeTextView mDownloadTipOkButton = null;
	
	
	public DownloadTipView(Context context, View.OnClickListener listener)
	{
		super(context);
		mContext = context;
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(ResUtils.getInstance().getLayout("download_tip_view"), this);
		
		mDownloadTipTitle = (TextView)findViewById(ResUtils.getInstance().getId("download_tip_title"));
		mDownloadTipContent = (TextView)findViewById(ResUtils.getInstance().getId("download_tip_content"));
		mDownloadTipOkButton = (StrokeTextView)findViewById(ResUtils.getInstance().getId("download_tip_ok_button"));
		mDownloadTipOkButton.setBackgroundDrawable(ResUtils.getInstance().getDrawable("button_selector_bg"));
		// The result is used without a null check, so the layout must contain a view with this ID.
		findViewById(ResUtils.getInstance().getId("download_tip_view_box")).setBackgroundDrawable(ResUtils.getInstance().getDrawable("download_tip_view_bg"));
		if (listener != null)
		{
			mDownloadTipOkButton.setOnClickListener(listener);
		}
	}
	
	public void setDownloadTipContent(CharSequence pszText)
	{
		// The null checks in these setters keep them harmless if the layout lacks one of the
		// views.
		if (mDownloadTipContent != null)
		{
		   mDownloadTipContent.setText(pszText);
		}
		
	}
	
	public void setDownloadTipTitle(CharSequence pszText)
	{
		if (mDownloadTipTitle != null)
		{
		   mDownloadTipTitle.setText(pszText);
		}
	}
	
	public void setOkButtonText(CharSequence pszText)
	{
		if (mDownloadTipOkButton != null)
		{
		   mDownloadTipOkButton.setText(pszText);
		}
	}
}
