/*
 * Feeds one image load's progress into a grid ImageView: the started, failed and cancelled
 * callbacks show the adapter's placeholder, and completion shows the bitmap. Every callback first
 * checks that the load's URI still equals the view's tag, which bindView sets to the current
 * photo. This way a recycled cell ignores results meant for the photo it used to show.
 */
package com.garnorio.ccpay.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class PhotoLoadListener extends SimpleImageLoadingListener {
	private final ImageView imageView;
	private PhotoPickerAdapter adapter;
	
	PhotoLoadListener(PhotoPickerAdapter adapter, ImageView imageView) {
		super();
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		super.onLoadingComplete(imageUri, view, loadedBitmap);
		// The tag must be set before loading starts, or toString throws on null.
		String url = this.imageView.getTag().toString();
		if(imageUri.equals(url)) {
			this.imageView.setImageBitmap(loadedBitmap);
		}
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		super.onLoadingCancelled(imageUri, view);
		String url = this.imageView.getTag().toString();
		if(imageUri.equals(url)) {
			// placeholderColor holds a colour resource id, which setImageResource accepts.
			this.imageView.setImageResource(adapter.placeholderColor);
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		String url = this.imageView.getTag().toString();
		if(imageUri.equals(url)) {
			this.imageView.setImageResource(adapter.placeholderColor);
		}
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		String url = this.imageView.getTag().toString();
		if(imageUri.equals(url)) {
			this.imageView.setImageResource(adapter.placeholderColor);
		}
	}
	
}
