/*
 * A download progress panel that inflates its layout by resource name. Every setProgress or
 * increaseProgress call rewrites two labels and resizes an overlay image. updateView shows current
 * and total in Byte, kb or M, chosen by the size of the max, plus a bold percentage. It also
 * stretches the hover image to the filled share of the bar's width. setMax does not refresh
 * anything, so callers set the max before the progress.
 */
package com.dorrorix.loadingprogress;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

public class ProgressBarView extends LinearLayout
{
	private Context mContext = null;

	private ProgressBar mProgressBar = null;
	private ImageView mProgressBarHoverImageView = null;

	private TextView mProgressBarTipTitle = null;
	private TextView mProgressBarTipContent = null;

	private TextView mDownloadProportionTipFirst = null;
	private TextView mDownloadProportionTipSecond = null;

	/**
	 * Pixel margin added to or trimmed from the overlay width; the constructor replaces the
	 * initial 2 with one dp in pixels.
	 */
	private int mStepSize = 2;

	public ProgressBarView(Context context)
	{
		super(context);
		mContext = context;

		LayoutInflater inflater = LayoutInflater.from( mContext );
		inflater.inflate( ResUtils.getInstance().getLayout("download_progress_bar_view"), this);

		mProgressBar = (ProgressBar) findViewById( ResUtils.getInstance().getId("download_progress_bar") );
		mProgressBarTipTitle = (TextView) findViewById( ResUtils.getInstance().getId("download_progress_bar_tip_title") );
		mProgressBarTipContent = (TextView) findViewById( ResUtils.getInstance().getId("download_progress_bar_tip_content") );
		mProgressBarHoverImageView = (ImageView) findViewById( ResUtils.getInstance().getId("download_progress_bar_hover_image") );

		mProgressBarTipContent.setSingleLine( false );
		mProgressBarTipContent.setTextSize( 12.0f );

		mDownloadProportionTipFirst = (TextView) findViewById( ResUtils.getInstance().getId("download_proportion_tip_first") );
		mDownloadProportionTipSecond = (TextView) findViewById( ResUtils.getInstance().getId("download_proportion_tip_second") );
		findViewById( ResUtils.getInstance().getId("download_progress_bar_view_box") ).setBackgroundDrawable(
				ResUtils.getInstance().getDrawable("download_progress_bar_view_bg") );
		mProgressBar.setProgressDrawable( ResUtils.getInstance().getDrawable("download_progress_bar_progress_drawable") );
		mProgressBarHoverImageView.setImageDrawable( ResUtils.getInstance().getDrawable("progress_bar_gradual_change_loading") );

		mStepSize = dp( 1 );
	}

	private int dp(int dp)
	{
		// Uses the system display density rather than the view's own resources; rounding up keeps
		// any positive dp at least one pixel, e.g. 1 dp at density 2.75 gives 3.
		float scale = Resources.getSystem().getDisplayMetrics().density;
		float pixels = dp * scale;
		return (int) Math.ceil( pixels );
	}

	private void onProgressChanged()
	{
		updateView();
	}

	public int getMax()
	{
		return mProgressBar.getMax();
	}

	public int getProgress()
	{
		return mProgressBar.getProgress();
	}

	public ProgressBarView increaseProgress(int nValue)
	{
		// ProgressBar clamps the sum into 0..max, so increments past the end stop at max.
		mProgressBar.setProgress( mProgressBar.getProgress() + nValue );
		onProgressChanged();
		return this;
	}

	public ProgressBarView setDownloadProportionTipFirst(CharSequence pszText)
	{
		mDownloadProportionTipFirst.setText( pszText );
		// Each set also forces the label visible.
		mDownloadProportionTipFirst.setVisibility( View.VISIBLE );
		return this;
	}

	public ProgressBarView setDownloadProportionTipSecond(CharSequence pszText)
	{
		mDownloadProportionTipSecond.setText( pszText );
		mDownloadProportionTipSecond.setVisibility( View.VISIBLE );
		return this;
	}

	public ProgressBarView setMax(int nValue)
	{
		// Labels and overlay are not refreshed until the next progress change.
		mProgressBar.setMax( nValue );
		return this;
	}

	public ProgressBarView setProgress(int nValue)
	{
		mProgressBar.setProgress( nValue );
		onProgressChanged();
		return this;
	}

	public ProgressBarView setTip(CharSequence pszTitle, CharSequence pszContent)
	{
		setTipTitle( pszTitle );
		setTipContent( pszContent );
		return this;
	}

	public ProgressBarView setTipContent(CharSequence pszText)
	{
		// A null text is ignored and the current text kept, so setTip can change only one of the
		// two.
		if ( pszText != null) {
			mProgressBarTipContent.setText( pszText );
		}
		return this;
	}

	public ProgressBarView setTipTitle(CharSequence pszText)
	{
		if ( pszText != null) {
			mProgressBarTipTitle.setText( pszText );
		}
		return this;
	}

	public void updateView()
	{
		double currentProgress;
		int nCurrentProgress = mProgressBar.getProgress();
		int nTotalProgress = mProgressBar.getMax();
		String updateText;
		double nTotal;
		// The unit follows the max, not the current value, so both numbers share one unit: max
		// 5,000,000 with progress 1,048,576 shows 1.00M/4.77M.
		if ( nTotalProgress < 1024 )
		{
			// No decimals here: max 500 with progress 250 shows 250Byte/500Byte.
			updateText = "%1.0fByte/%2.0fByte";
			currentProgress = nCurrentProgress;
			nTotal = nTotalProgress;
		}
		else if (nTotalProgress < 1024 * 1024)
		{
			updateText = "%1.2fkb/%2.2fkb";
			currentProgress = nCurrentProgress
					/ (double) (1024);
			nTotal = nTotalProgress
					/ (double) (1024);
		}
		else
		{
			updateText = "%1.2fM/%2.2fM";
			currentProgress = nCurrentProgress
					/ (double) (1024 * 1024);
			nTotal = nTotalProgress
					/ (double) (1024 * 1024);
		}
		setDownloadProportionTipFirst( String.format( updateText,
				currentProgress, nTotal ) );

		// A max of 0 skips the overlay and the percentage, avoiding division by zero; the first
		// label is still written.
		if ( nTotalProgress > 0 )
		{
			ViewGroup.LayoutParams lp = mProgressBarHoverImageView
					.getLayoutParams();
			// getWidth is 0 before the first layout pass, which leaves the overlay only mStepSize
			// wide.
			int width = mProgressBar.getWidth();
			// Example: width 600, progress 300 and max 1000 give 180 pixels.
			lp.width = (int) Math.ceil( (float) width * nCurrentProgress / nTotalProgress );
			// Under 96 pixels the image is stretched and padded by one step; from 96 up it keeps
			// its aspect at the end and is capped one step short of the full bar.
			if ( lp.width < 96 )
			{
				lp.width += mStepSize;
				mProgressBarHoverImageView
						.setScaleType( ImageView.ScaleType.FIT_XY );
			}
			else
			{
				if ( lp.width > width - mStepSize )
				{
					lp.width = width - mStepSize;
				}
				mProgressBarHoverImageView
						.setScaleType( ImageView.ScaleType.FIT_END );
			}
			mProgressBarHoverImageView.setLayoutParams( lp );
			mProgressBarHoverImageView.requestLayout();
		}

		if ( nTotalProgress > 0 )
		{
			double proportion = (double) nCurrentProgress
					/ nTotalProgress;
			NumberFormat percentIns = NumberFormat.getPercentInstance();
			// At most two decimals: a third formats as 33.33% in an English locale.
			percentIns.setMaximumFractionDigits( 2 );
			String text = percentIns.format( proportion );

			SpannableString styledText = new SpannableString( text );
			styledText.setSpan( new StyleSpan( Typeface.BOLD ), 0,
					styledText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			setDownloadProportionTipSecond( styledText );
		}
	}

}
