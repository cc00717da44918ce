/*
 * Inflates a layout looked up by name through ResUtils into this LinearLayout and exposes one
 * TextView in it as a tip string that can be read and replaced.
 */
package com.dorrorix.loadingprogress;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BufferTipView extends LinearLayout
{
	private Context mContext = null;
	private TextView mTextView = null;
	
	
	public BufferTipView(Context context)
    {
        super(context);
        mContext = context;
        
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with this as root attaches the layout's views as children, which is what lets
        // findViewById below find the text view.
        inflater.inflate(ResUtils.getInstance().getLayout("buffer_tip_view"), this);
        
        mTextView = (TextView)findViewById(ResUtils.getInstance().getId("buffer_tip_content"));
    }
	
	public String getBufferTipContent()
	{
		return mTextView.getText().toString();
	}
	
	public void setBufferTipContent(String pszContent)
	{
		mTextView.setText(pszContent);
	}
}
