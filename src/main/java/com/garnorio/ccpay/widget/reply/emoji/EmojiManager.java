/*
 * Holds one shared set of emoji: a fixed list of 62 names, split into pages of 20 with a trailing
 * delete entry, and a map from each name to its Drawable. getInstance builds the single instance
 * on first use. The constructor runs buildPages and then loads every Drawable eagerly, so later
 * calls to getPages and getDrawable are plain reads. Each page holds Link objects whose url
 * carries the emoji name, which is the key getDrawable expects. The names appear twice, in
 * emojiNames and in the constructor's map entries, so adding an emoji means updating both.
 */
package com.garnorio.ccpay.widget.reply.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.Link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Final with a private constructor, so the only way to get an instance is getInstance.
 */
public final class EmojiManager {
	/**
	 * Each element is itself a List of 21 Link objects, filled once by buildPages.
	 */
	private List emojiPages;

	/**
	 * 表情真实的名字数组
	 */
	private String[] emojiNames = { "emoji_wx", "emoji_lh", "emoji_shui", "emoji_fd", "emoji_fn", "emoji_gz", "emoji_hanx", "emoji_tx", "emoji_am", "emoji_bs", "emoji_qq",

			"emoji_huaix", "emoji_ll", "emoji_fendou", "emoji_se", "emoji_kb", "emoji_yiw", "emoji_hx", "emoji_pz", "emoji_tp", "emoji_dy", "emoji_kel", "emoji_jk", "emoji_cy",

			"emoji_jy", "emoji_ka", "emoji_kk", "emoji_hq", "emoji_jie", "emoji_xu", "emoji_tuu", "emoji_yun", "emoji_zk", "emoji_zj", "emoji_yx", "emoji_wq", "emoji_zhh",

			"emoji_zhm", "emoji_qiao", "emoji_shuai", "emoji_kuk", "emoji_yb", "emoji_ty", "emoji_yl", "emoji_xs", "emoji_mg", "emoji_lw", "emoji_zt", "emoji_pj", "emoji_cd",

			"emoji_zhd", "emoji_bb", "emoji_aini", "emoji_bq", "emoji_qiang", "emoji_ruo", "emoji_qt", "emoji_shl", "emoji_ws", "emoji_hd", "emoji_gy", "emoji_bu" };

	/**
	 * 单一实例
	 */
	private static EmojiManager instance = null;

	/**
	 * 保存表情的Map，key为表情名，value为对应的Drawable
	 */
	private HashMap emojiDrawables;

	/** 加锁标识 */
	private static Object sLock = new Object();

	// 初始化数据，每页20个表情加一个删除按钮
	private void buildPages() {
		// A fresh list is created each time, so buildPages replaces any earlier pages rather than
		// appending to them.
		this.emojiPages = new ArrayList();
		try {
			int total = emojiNames.length;
			// Ceiling division: 62 names give 62 % 20 = 2, so pages = 62 / 20 + 1 = 4, while
			// exactly 40 names would give 2.
			int pages = total % 20 == 0 ? total / 20 : total / 20 + 1;
			for (int i = 0; i < pages; i++) {
				List list = new ArrayList();
				for (int j = 0; j < 20; j++) {
					Link link;
					// Flat position in emojiNames. On the fourth page (i = 3), j = 0 and 1 map to
					// 60 and 61, the last two names, and j = 2 to 19 run past the end.
					int index = i * 20 + j;
					if (index < total) {
						String name = emojiNames[index];
						link = new Link();
						link.url = name;
					} else {
						// Slots past the last name still get a Link, with url left unset, so every
						// page keeps 20 grid slots before the delete entry. The last page holds 2
						// names and 18 of these blanks.
						link = new Link();
					}
					list.add(link);
				}
				// 最后添加一个删除按钮
				Link link = new Link();
				// The delete entry always sits at index 20 of each page under the key
				// emoji_delete, which the constructor also maps to a Drawable.
				link.url = "emoji_delete";
				list.add(link);
				this.emojiPages.add(list);
			}
		} catch (Exception e) {
			// If anything in the loop throws, the trace is printed and the pages built so far stay
			// in emojiPages, so the list can be shorter than the computed count.
			e.printStackTrace();
		}
	}

	/**
	 * The context is only used to read resources here and is not kept in a field.
	 */
	private EmojiManager(Context context) {
		this.buildPages();
		// Keys are the names from emojiNames. Each value is the drawable resource found under the
		// same name prefixed with lion_, resolved by name through CommonUtils.getDrawableId. All
		// of them load now, so the cost falls on the first getInstance call.
		this.emojiDrawables = new HashMap();
		Context c = context;
		this.emojiDrawables.put("emoji_wx", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_wx")));
		this.emojiDrawables.put("emoji_lh", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_lh")));
		this.emojiDrawables.put("emoji_shui", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_shui")));
		this.emojiDrawables.put("emoji_fd", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_fd")));
		this.emojiDrawables.put("emoji_fn", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_fn")));
		this.emojiDrawables.put("emoji_gz", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_gz")));
		this.emojiDrawables.put("emoji_hanx", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_hanx")));
		this.emojiDrawables.put("emoji_tx", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_tx")));
		this.emojiDrawables.put("emoji_am", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_am")));
		this.emojiDrawables.put("emoji_bs", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_bs")));
		this.emojiDrawables.put("emoji_qq", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_qq")));
		this.emojiDrawables.put("emoji_huaix", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_huaix")));
		this.emojiDrawables.put("emoji_ll", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_ll")));
		this.emojiDrawables.put("emoji_fendou", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_fendou")));
		this.emojiDrawables.put("emoji_se", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_se")));
		this.emojiDrawables.put("emoji_kb", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_kb")));
		this.emojiDrawables.put("emoji_yiw", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_yiw")));
		this.emojiDrawables.put("emoji_hx", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_hx")));
		this.emojiDrawables.put("emoji_pz", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_pz")));
		this.emojiDrawables.put("emoji_tp", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_tp")));
		this.emojiDrawables.put("emoji_dy", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_dy")));
		this.emojiDrawables.put("emoji_kel", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_kel")));
		this.emojiDrawables.put("emoji_jk", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_jk")));
		this.emojiDrawables.put("emoji_cy", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_cy")));
		this.emojiDrawables.put("emoji_jy", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_jy")));
		this.emojiDrawables.put("emoji_ka", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_ka")));
		this.emojiDrawables.put("emoji_kk", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_kk")));
		this.emojiDrawables.put("emoji_hq", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_hq")));
		this.emojiDrawables.put("emoji_jie", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_jie")));
		this.emojiDrawables.put("emoji_xu", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_xu")));
		this.emojiDrawables.put("emoji_tuu", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_tuu")));

		this.emojiDrawables.put("emoji_yun", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_yun")));
		this.emojiDrawables.put("emoji_zk", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_zk")));
		this.emojiDrawables.put("emoji_zj", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_zj")));
		this.emojiDrawables.put("emoji_yx", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_yx")));
		this.emojiDrawables.put("emoji_wq", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_wq")));
		this.emojiDrawables.put("emoji_zhh", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_zhh")));
		this.emojiDrawables.put("emoji_zhm", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_zhm")));
		this.emojiDrawables.put("emoji_qiao", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_qiao")));
		this.emojiDrawables.put("emoji_shuai", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_shuai")));
		this.emojiDrawables.put("emoji_kuk", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_kuk")));
		this.emojiDrawables.put("emoji_yb", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_yb")));
		this.emojiDrawables.put("emoji_ty", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_ty")));
		this.emojiDrawables.put("emoji_yl", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_yl")));
		this.emojiDrawables.put("emoji_xs", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_xs")));
		this.emojiDrawables.put("emoji_mg", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_mg")));
		this.emojiDrawables.put("emoji_lw", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_lw")));
		this.emojiDrawables.put("emoji_zt", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_zt")));
		this.emojiDrawables.put("emoji_pj", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_pj")));
		this.emojiDrawables.put("emoji_cd", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_cd")));

		this.emojiDrawables.put("emoji_zhd", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_zhd")));
		this.emojiDrawables.put("emoji_bb", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_bb")));
		this.emojiDrawables.put("emoji_aini", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_aini")));
		this.emojiDrawables.put("emoji_bq", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_bq")));
		this.emojiDrawables.put("emoji_qiang", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_qiang")));
		this.emojiDrawables.put("emoji_ruo", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_ruo")));
		this.emojiDrawables.put("emoji_qt", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_qt")));
		this.emojiDrawables.put("emoji_shl", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_shl")));
		this.emojiDrawables.put("emoji_ws", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_ws")));
		this.emojiDrawables.put("emoji_hd", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_hd")));
		this.emojiDrawables.put("emoji_gy", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_gy")));
		this.emojiDrawables.put("emoji_bu", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_bu")));

		// emoji_delete is not in emojiNames but gets its own Drawable here, so the last slot of
		// each page can be drawn the same way as the emoji.
		this.emojiDrawables.put("emoji_delete", c.getResources().getDrawable(CommonUtils.getDrawableId(context, "lion_emoji_delete")));

	}

	/**
	 * 获取单一实例
	 * 
	 * @return
	 */
	public static EmojiManager getInstance(Context context) {

		// Double-checked: the outer test skips the lock once the instance exists, and the inner
		// test under sLock stops two threads that both saw null from each building an instance.
		if (instance == null) {
			synchronized (sLock) {
				if (instance == null) {
					// Only the first caller's context is used, and later arguments are ignored.
					// Taking the application context ties the shared instance to the application
					// rather than to whichever screen called first.
					instance = new EmojiManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}


	
	/**
	 * 获取表情集合
	 * 
	 * @return
	 */
	public final List getPages() {
		// Returns the internal list itself, so a change a caller makes to it or to its pages is
		// seen by every other user of the singleton.
		return this.emojiPages;
	}

	/**
	 * 获取emoji图片 emoji图片真实名字
	 * 
	 * @return
	 */
	public final Drawable getDrawable(String emojiName) {
		// HashMap.get gives null for any name that was never put, so callers must handle a null
		// Drawable.
		return (Drawable) this.emojiDrawables.get(emojiName);
	}


}
