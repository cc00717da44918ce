/*
 * Adds a share icon to the message page's action bar only when the "share_url" extra is not empty.
 * When that icon is clicked, the link is sent through the system share chooser, with the "title"
 * extra as the subject. Every other menu click goes only to WebViewActivity.
 */
package com.garnorio.ccpay.app;

import android.content.Intent;
import android.text.TextUtils;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.ccpay.widget.actionbar.menu.ActionbarMenuItem;

/**
 * 系统消息详情页: the message page of the "url" extra under the "title" extra
 * (CommonUtils.openSystemMsg); a share menu hands on the "share_url" extra when there is one.
 */
public final class SystemMsgItemActivity extends WebViewActivity {

	private int shareMenuId;

	@Override
	public final void initActionbarMenus() {
		super.initActionbarMenus();
		// TextUtils.isEmpty treats a missing extra (null) and "" alike, so either case leaves the
		// page without a share menu.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("share_url"))) {
			// The menu's id is the view id named "layout_actionbar_menu_icon". It is kept in
			// shareMenuId so that onMenuItemClick can recognise this item's click.
			shareMenuId = getViewId("layout_actionbar_menu_icon");
			ActionbarMenuImageView shareMenu = (ActionbarMenuImageView) CommonUtils.inflateLayout(mContext, getLayoutId("layout_actionbar_menu_icon"));
			shareMenu.setImageResource(getDrawableId("lion_icon_share"));
			shareMenu.setMenuItemId(shareMenuId);
			addMenuItems(new ActionbarMenuItem[]{shareMenu});
		}
	}

	@Override
	public final void onMenuItemClick(int itemId) {
		// The base handling runs first, so the menus added by the parent still work.
		super.onMenuItemClick(itemId);
		if (itemId == shareMenuId) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("title"));
			share.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("share_url"));
			// createChooser lets the user pick the receiving app each time, under the chooser
			// title "分享".
			startActivity(Intent.createChooser(share, "分享"));
		}
	}

}
