/*
 * Shows one forum section as three pager tabs (all, video and essence posts), with search and
 * posting action menus. initResources resolves view and menu ids by name and reads the app_id
 * meta-data. When sectionId is empty, loadData runs SectionPageTask for that app id; otherwise it
 * loads the section through SubjectListTask. Tab clicks, the refresh button and back presses go to
 * the fragment at the current pager position: 0 is all, 1 is video and 2 is essence.
 */
package com.garnorio.ccpay.app.community;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.app.base.BaseHoverPagerFragmentActivity;
import com.garnorio.ccpay.app.community.post.CommunityPostNormalActivity;
import com.garnorio.ccpay.community.detail.CommunityListFragment;
import com.garnorio.ccpay.community.detail.PlateNoticeList;
import com.garnorio.ccpay.forum.task.SubjectListTask;
import com.garnorio.ccpay.forum.task.SectionPageTask;
import com.garnorio.ccpay.support.ToastUtil;
import com.garnorio.ccpay.view.attention.PlateDetailAttentionView;
import com.garnorio.ccpay.widget.LionMarketDownLayout;
import com.garnorio.ccpay.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.ccpay.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.ccpay.widget.actionbar.menu.list.ActionbarPostMenuListLayout;
import com.garnorio.ccpay.widget.community.CommunityPlateItemLayout;

/**
 * 显示板块详情的Activity
 *
 */
public class CommunityPlateDetalActivity extends BaseHoverPagerFragmentActivity {

	/**
	 * 板块头部项显示控件
	 */
	CommunityPlateItemLayout plateItemLayout;

	/**
	 * 订阅按钮
	 */
	PlateDetailAttentionView attentionView;

	/**
	 * 全部
	 */
	private TextView allTab;

	/**
	 * 视频
	 */
	private TextView videoTab;

	/**
	 * 精华
	 */
	private TextView essenceTab;

	/**
	 * 刷新按钮
	 */
	private ImageView refreshButton;

	/**
	 * 显示所有数据的Fragment
	 */
	PlateNoticeList allFragment;
	/**
	 * 显示视频的Fragment
	 */
	CommunityListFragment videoFragment;
	/**
	 * 显示精华的Fragment
	 */
	CommunityListFragment essenceFragment;

	/**
	 * 搜索菜单
	 */
	private int searchMenuId;

	/**
	 * 发贴菜单
	 */
	private int postMenuId;

	/**
	 * 发表视频贴
	 */
	private int postMediaMenuId;

	/**
	 * 发表普贴
	 */
	private int postNormalMenuId;

	/**
	 * 发表菜单列表
	 */
	private ActionbarPostMenuListLayout postMenuList;

	/**
	 * 板块id
	 */
	String sectionId;

	/**
	 * 游戏id
	 */
	private String appId;

	/**
	 * 按板块id查询的请求
	 */
	SubjectListTask sectionLoader;

	/**
	 * 按游戏id查询板块的请求
	 */
	SectionPageTask plateInfoLoader;

	/***
	 * 游戏下载部分
	 */
	LionMarketDownLayout downloadLayout;
	/**
	 * Ids resolved by name in initResources, so onClick and the view lookups compare plain ints
	 * rather than looking names up again.
	 */
	private int itemLayoutId;
	private int attentionViewId;
	private int allTabId;
	private int videoTabId;
	private int essenceTabId;
	private int refreshButtonId;

	private String title;

	@Override
	protected final void initResources() {
		super.initResources();
		itemLayoutId = getViewId("layout_community_plate_item");
		attentionViewId = getViewId("activity_community_plate_item_btn");
		allTabId = getViewId("tab_plate_detail_item_all");
		videoTabId = getViewId("tab_plate_detail_item_video");
		essenceTabId = getViewId("tab_plate_detail_item_essence");
		refreshButtonId = getViewId("activity_community_plate_detail_refresh");
		searchMenuId = getViewId("action_menu_search");
		postMenuId = getViewId("action_menu_post");
		postMediaMenuId = getViewId("action_menu_post_media");
		postNormalMenuId = getViewId("action_menu_post_normal");

		try {
			// Bundle.getInt returns 0 for a missing app_id key, so appId becomes "0". If the
			// package lookup fails, only the stack trace is printed and appId stays null.
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			appId = String.valueOf(appInfo.metaData.getInt("app_id"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final String getLayoutName() {
		return "activity_community_plate_detail";
	}

	@Override
	public final String getContentLayoutName() {
		return "activity_community_plate_detail";
	}

	@Override
	protected final void initFragments() {
		// The order of addFragment fixes the pager positions 0, 1 and 2 that setSelection,
		// onClick, interceptBack and initCurrentTab all assume.
		allFragment = new PlateNoticeList();
		videoFragment = new CommunityListFragment();
		essenceFragment = new CommunityListFragment();

		allFragment.setCustomListViewAction(this);
		videoFragment.setCustomListViewAction(this);
		essenceFragment.setCustomListViewAction(this);

		addFragment(allFragment);
		addFragment(videoFragment);
		addFragment(essenceFragment);
	}

	@Override
	protected final void initPagerViews() {
		plateItemLayout = (CommunityPlateItemLayout) findViewById(itemLayoutId);
		attentionView = (PlateDetailAttentionView) findViewById(attentionViewId);

		allTab = (TextView) findViewById(allTabId);
		videoTab = (TextView) findViewById(videoTabId);
		essenceTab = (TextView) findViewById(essenceTabId);

		allTab.setOnClickListener(this);
		videoTab.setOnClickListener(this);
		essenceTab.setOnClickListener(this);

		refreshButton = (ImageView) findViewById(refreshButtonId);
		refreshButton.setOnClickListener(this);

		downloadLayout = (LionMarketDownLayout) findViewById(getViewId("layout_notice_down_ccplay"));
	}

	@Override
	protected final void initMenuList() {
		super.initMenuList();
		// The post-type list is inflated on its own and appears only when the post menu is tapped.
		// It is bound to this activity and uses it as the handler for its menu actions.
		postMenuList = (ActionbarPostMenuListLayout) CommonUtils.inflateLayout(mContext, getLayoutId("layout_actionbar_post_list"));
		postMenuList.bindActivity(this);

		postMenuList.setOnActionBarMenuAction(this);
	}

	@Override
	protected final void initData() {
		// Null when the caller passed no title.
		title = getIntent().getStringExtra("title");
		setTitle(title);
	}

	@Override
	public final void initActionbarMenus() {
		super.initActionbarMenus();
		// Search and post get separate icons, each tagged with the menu id that onMenuItemClick
		// matches against.
		ActionbarMenuImageView imageMenuSearch = (ActionbarMenuImageView) CommonUtils.inflateLayout(this.mContext, getLayoutId("layout_actionbar_menu_icon"));
		imageMenuSearch.setImageResource(getDrawableId("lion_icon_community_search_round_nor"));
		imageMenuSearch.setMenuItemId(searchMenuId);

		addMenuItems(new ActionbarMenuItem[]{imageMenuSearch});

		ActionbarMenuImageView imagePostMenu = (ActionbarMenuImageView) CommonUtils.inflateLayout(mContext, getLayoutId("layout_actionbar_menu_icon"));
		imagePostMenu.setImageResource(getDrawableId("lion_icon_community_edit_round_nor"));
		imagePostMenu.setMenuItemId(postMenuId);
		addMenuItems(new ActionbarMenuItem[]{imagePostMenu});
	}

	@Override
	public final void onMenuItemClick(int itemId) {
		super.onMenuItemClick(itemId);
		// The search and normal-post screens both receive sectionId as "section_id".
		// FLAG_ACTIVITY_NEW_TASK is added because the start goes through mContext rather than
		// through the activity itself.
		if (searchMenuId == itemId) {
			Intent searchIntent = new Intent(mContext, CommunitySubjectSearchActivity.class);
			searchIntent.putExtra("section_id", sectionId);
			searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(searchIntent);
		} else if (postMenuId == itemId) {
			// The post menu only opens the list of post types; the media and normal ids below
			// arrive as separate item ids.
			postMenuList.showMenuList();
		} else if (postMediaMenuId == itemId) {
			//视频发帖
			ToastUtil.showLong(this.mContext, "在虫虫助手中可发表视频哦，请先下载虫虫助手~");
		} else if (postNormalMenuId == itemId) {
			//普通发帖
			Intent postIntent = new Intent(mContext, CommunityPostNormalActivity.class);
			postIntent.putExtra("section_id", sectionId);
			postIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(postIntent);
		}
	}

	@Override
	protected final void loadData(Context context) {
		super.loadData(context);
		// TextUtils.isEmpty treats null and "" alike. On a first load with no sectionId, the
		// section is looked up by app id; otherwise the section is loaded directly.
		if (TextUtils.isEmpty(sectionId)) {
			plateInfoLoader = new SectionPageTask(mContext, appId, new PlateInfoLoadListener(this));
			plateInfoLoader.execute();
		} else {
			loadSection();
		}
	}

	/**
	 * 加载板块
	 */
	final void loadSection() {
		// Each call starts a new task for the current sectionId and keeps it in sectionLoader, so
		// releasePagerViews can cancel it.
		sectionLoader = new SubjectListTask(mContext, sectionId, new SectionLoadListener(this));
		sectionLoader.execute();
	}

	void clearSectionLoader() {
		sectionLoader = null;
	}

	/**
	 * Only the video and essence tabs load lazily on first selection, once the section is known
	 * (SectionLoadListener selects the current tab again then); the all tab is not loaded here.
	 */
	@Override
	protected final void setSelection(int position, boolean selected) {
		if (0 == position) {
			// The all tab only toggles its selected state here.
			allTab.setSelected(selected);
		} else if (1 == position) {
			videoTab.setSelected(selected);
			// Without a sectionId, selecting the video or essence tab changes only the tab state,
			// and the fragment is not attached.
			if (selected && sectionId != null) {
				videoFragment.attachContext(this.mContext);
			}
		} else if (2 == position) {
			essenceTab.setSelected(selected);
			if (selected && sectionId != null) {
				essenceFragment.attachContext(this.mContext);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == allTabId) {
			setCurrentItem(0);
		} else if (view.getId() == videoTabId) {
			setCurrentItem(1);
		} else if (view.getId() == essenceTabId) {
			setCurrentItem(2);
		} else if (view.getId() == refreshButtonId) {
			// 刷新按钮
			if (0 == getCurrentItem()) {
				// These null checks matter because releasePagerViews nulls the fragments while the
				// refresh button could still deliver a click.
				if (allFragment != null) {
					allFragment.refresh(mContext);
				}
			} else if (1 == getCurrentItem()) {
				if (videoFragment != null) {
					videoFragment.refresh(mContext);
				}
			} else if (2 == getCurrentItem()) {
				if (essenceFragment != null) {
					essenceFragment.refresh(mContext);
				}
			}
		}
	}

	@Override
	public final boolean interceptBack() {
		// Returns the current fragment's answer on whether it consumed back. The else branch
		// covers every position other than 0 and 1, and false is returned once the fragments are
		// released.
		if (0 == getCurrentItem()) {
			if (allFragment != null) {
				return allFragment.onBackPressed();
			}
		} else if (1 == getCurrentItem()) {
			if (videoFragment != null) {
				return videoFragment.onBackPressed();
			}
		} else {
			if (essenceFragment != null) {
				return essenceFragment.onBackPressed();
			}
		}
		return false;
	}

	@Override
	protected final void initCurrentTab() {
		super.initCurrentTab();
		// Falls back to tab 0 when there is no intent or no CommunityPlateDetalActivity_tab extra.
		// setCurrentItem moves the pager and selectTab updates the tab headers.
		int currentTab = 0;
		if (getIntent() != null) {
			currentTab = getIntent().getIntExtra("CommunityPlateDetalActivity_tab", 0);
		}
		setCurrentItem(currentTab);
		selectTab(currentTab);
	}

	@Override
	protected final void releasePagerViews() {
		if (downloadLayout != null) {
			downloadLayout.removeAllViews();
			downloadLayout = null;
		}

		if (allTab != null) {
			allTab.setOnClickListener(null);
			allTab = null;
		}

		if (videoTab != null) {
			videoTab.setOnClickListener(null);
			videoTab = null;
		}

		if (essenceTab != null) {
			essenceTab.setOnClickListener(null);
			essenceTab = null;
		}

		// Detaching the list action before dropping each fragment keeps the fragments from calling
		// back into this activity.
		if (allFragment != null) {
			allFragment.setCustomListViewAction(null);
			allFragment = null;
		}

		if (videoFragment != null) {
			videoFragment.setCustomListViewAction(null);
			videoFragment = null;
		}

		if (essenceFragment != null) {
			essenceFragment.setCustomListViewAction(null);
			essenceFragment = null;
		}

		if (sectionLoader != null) {
			// The in-flight section load is cancelled; plateInfoLoader is only dropped below.
			sectionLoader.cancel();
			sectionLoader = null;
		}

		if (plateItemLayout != null) {
			plateItemLayout.removeAllViews();
			plateItemLayout = null;
		}

		if (refreshButton != null) {
			refreshButton.setOnClickListener(null);
			refreshButton = null;
		}

		attentionView = null;
		// With sectionId cleared, a later loadData would go through the app-id lookup again, since
		// an empty id selects SectionPageTask.
		sectionId = null;
		plateInfoLoader = null;
	}
}
