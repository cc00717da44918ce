/*
 * Hosts a single VideoViewEx from the layout_media_videoview layout, starting playback on resume
 * and pausing it on pause. When the hosting activity implements VideoViewExAction, the player
 * reports to it. Back presses go to the player first.
 */
package com.garnorio.ccpay.community.detail;

import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.fragment.base.BaseHandlerFragment;
import com.garnorio.ccpay.widget.video.VideoViewEx;
import com.garnorio.ccpay.widget.video.VideoViewExAction;

/**
 * 视频播放界面
 * 
 */
public final class CommunityVideoFragment extends BaseHandlerFragment {

	/** 视频播放器 **/
	VideoViewEx videoView;

	@Override
	protected final String getLayoutName() {
		return "layout_media_videoview";
	}

	@Override
	protected final void bindViews(View view) {
		videoView = (VideoViewEx) view.findViewById(CommonUtils.getResourceId(activity, "layout_media_videoview", "id"));
		// The hosting screen handles full screen.
		if (activity instanceof VideoViewExAction) {
			videoView.setVideoViewExAction((VideoViewExAction) activity);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if(videoView != null) {
			videoView.start();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		if(videoView != null) {
			videoView.pause();
		}
	}

	@Override
	public final boolean onBackPressed() {
		// Returns false when the player is gone or does not consume the press.
		return videoView != null && videoView.onBackPressed();
	}

	@Override
	protected final void onReleaseResources() {
		if(videoView != null) {
			// Detaches the activity callback before dropping the player; later resume or pause
			// calls skip the null player.
			videoView.setVideoViewExAction(null);
			videoView.removeAllViews();
			videoView = null;
		}
	}
}
