/*
 * Global-layout listener that CommunityPostFragment registers on its input area; it takes no
 * action.
 */
package com.garnorio.ccpay.community.detail.post;

import android.view.ViewTreeObserver;

/** 回复区域排布监听，不做任何处理 **/
final class PostLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	@Override
	public final void onGlobalLayout() {
	}
}
