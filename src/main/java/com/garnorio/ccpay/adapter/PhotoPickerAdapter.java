/*
 * Backs a photo picker grid whose first cell uses a camera layout and whose other cells show a
 * photo with a selection mark. For picker cells, bindView sets the mark from the item, tags the
 * icon with the photo URI and asks ImageLoader to load a scaled copy, which PhotoLoadListener then
 * writes into the icon. Every cell reports taps through PhotoClickListener.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.ccpay.bean.SelectableTag;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 * 一组带selector的图片
 *
 */
public final class PhotoPickerAdapter extends BaseListAdapter {

	/** 启动摄像机的ITEM */
	public static final int ITEM_TYPE_CAMERA = 0x00;
	/** 有checkbox的图片选项ITEM */
	public static final int ITEM_TYPE_PICKER = 0x01;
	
	private int cameraLayoutId;
	private int itemLayoutId;
	private int checkId;
	private int iconId;

	/**
	 * This is a colour resource id that PhotoLoadListener uses as the placeholder image.
	 */
	int placeholderColor;
	
	/**
	 * This is package-visible for PhotoClickListener; recycle sets it to null.
	 */
	PhotoPickListener listener;

	public PhotoPickerAdapter(Context context, List list, PhotoPickListener listener) {
		super(context, list);
		this.listener = listener;
		
		this.cameraLayoutId = CommonUtils.getLayoutId(context, "activity_community_chioce_photo_item_camera");
		this.itemLayoutId = CommonUtils.getLayoutId(context, "activity_community_chioce_photo_item");
		this.placeholderColor = CommonUtils.getColorId(context, "common_gray");
		this.checkId = CommonUtils.getResourceId(context, "activity_community_chioce_photo_item_check", "id");
		this.iconId = CommonUtils.getResourceId(context, "activity_community_chioce_photo_item_icon", "id");
	}

	@Override
	public final View createView(Context context, int position) {
		View view;
		switch(getItemViewType(position)) {
		case ITEM_TYPE_CAMERA:
			view = CommonUtils.inflateLayout(mContext, cameraLayoutId);
			break;
		default:
			view = CommonUtils.inflateLayout(mContext, itemLayoutId);
			break;
		}
		return view;
	}

	@Override
	public final void bindView(Context context, int position, View view) {
		switch(getItemViewType(position)) {
		case ITEM_TYPE_CAMERA:
			break;
		default:
			// Index 0 of items is never read, but getCount counts it, so the list has to reserve a
			// slot there for the camera cell.
			SelectableTag tag = (SelectableTag)items.get(position);
			ImageView choiceView = (ImageView)view.findViewById(checkId);
			choiceView.setSelected(tag.selected);
			ImageView iconView = (ImageView)view.findViewById(iconId);
			iconView.setTag(tag.label);
			
			int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			// For example, a 1080-pixel-wide screen gives 360 by 294, because 180*360/220 = 294.5
			// is truncated. Multiplying first matters, since 180/220 alone would be 0 in integer
			// math.
			int imageWidth = screenWidth / 3; // 每行显示3张图片
			int imageHeight = 180 * imageWidth / 220; // 高宽比率 = 180/220
			ImageSize targetSize = new ImageSize(imageWidth, imageHeight);
			DisplayImageOptions options = CommonUtils.buildDisplayOptions(CommonUtils.getColorId(CCPaySdk.getInstance().getContext(), "common_gray"));
				ImageLoader.getInstance().loadImage(tag.label, targetSize, options, new PhotoLoadListener(this, iconView));
			break;
		}
		view.setOnClickListener(new PhotoClickListener(this, position));
	}

	@Override
	public final int getItemViewType(int position) {
		if(position > 0) {
			return ITEM_TYPE_PICKER;
		} else {
			return ITEM_TYPE_CAMERA;
		}
	}

	@Override
	public final int getViewTypeCount() {
		// This is fixed at two: the camera layout and the picker layout.
		return 2;
	}
	
	/**
	 * 释放对此的数据引用
	 */
	@Override
	public final void recycle() {
		super.recycle();
		listener = null;
	}
}
