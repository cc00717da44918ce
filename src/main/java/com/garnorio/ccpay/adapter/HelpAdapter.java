/*
 * Shows FAQ groups as expandable rows. bindView caches the row's views in a HelpHolder kept in the
 * view tag, sets the group name, and builds one styled text from all of the group's notices. It
 * then attaches a HelpToggleListener that shows or hides that text.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.bean.FaqGroup;
import com.garnorio.ccpay.bean.Notice;

import java.util.Iterator;
import java.util.List;

/**
 * 帮助清单的列表适配器
 *
 */
public final class HelpAdapter extends BaseListAdapter {

	private int itemLayoutId;
	private int titleId;
	private int contentId;
	private int lineId;
	private int arrowId;
	
	public HelpAdapter(Context context, List list) {
		super(context, list);
		this.itemLayoutId = CommonUtils.getLayoutId(mContext, "layout_help_item");
		this.titleId = CommonUtils.getResourceId(mContext, "layout_title_help", "id");
		this.contentId = CommonUtils.getResourceId(mContext, "layout_content_help", "id");
		this.lineId = CommonUtils.getResourceId(mContext, "layout_line_help", "id");
		this.arrowId = CommonUtils.getResourceId(mContext, "layout_arrow_help", "id");
	}

	@Override
	public final View createView(Context context, int position) {
		return CommonUtils.inflateLayout(context, itemLayoutId);
	}

	@Override
	public final void bindView(Context context, int position, View view) {
		FaqGroup help = (FaqGroup) items.get(position);
		//ViewHolder
		HelpHolder holder;
		// A null tag means the view was just inflated. Later binds of a recycled row reuse the
		// holder instead of searching for its views again.
		if(view.getTag() == null) {
			holder = new HelpHolder();
			
			view.setTag(holder);
			
			holder.titleView = (TextView) view.findViewById(titleId);
			holder.contentView = (TextView) view.findViewById(contentId);
			holder.lineView = view.findViewById(lineId);
			holder.arrowView = (ImageView) view.findViewById(arrowId);
		} else {
			holder = (HelpHolder) view.getTag();
		}
		
		holder.titleView.setText(help.faqTypeName);
		
		// faqs must not be null; an empty list gives an empty text.
		List notices = help.faqs;
		SpannableStringBuilder style = new SpannableStringBuilder();
		for(Iterator it = notices.iterator(); it.hasNext();) {
			Notice notice = (Notice) it.next();
			// Each non-empty title is set off on its own line at 14dip; the true flag makes the
			// size device-independent.
			if(!TextUtils.isEmpty(notice.title)) {
				style.append("\n");
				SpannableString sstr = new SpannableString(notice.title);
				sstr.setSpan(new AbsoluteSizeSpan(14, true), 0, sstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.append(sstr);
				style.append("\n");
			}
			if(!TextUtils.isEmpty(notice.content)) {
				style.append(formatParagraphs(notice.content));
			}
		}
		
		holder.contentView.setText(style);
		//item点击事件:标题切换显示/隐藏
		view.setOnClickListener(new HelpToggleListener(this, holder));
	}

	/**
	 * 处理换行符。将指定字符串的每一行都加上行距。处理后的每一行之间都会有一个空行
	 * @param text
	 * @return
	 */
	private static String formatParagraphs(String text) {
		// For example, "a\n\nb" splits into a, a blank and b. The blank is dropped, giving
		// "\na\n\nb\n\n", and removing the final character leaves "\na\n\nb\n".
		String[] subs = text.split("\n");
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		for(String str : subs) {
			if(TextUtils.isEmpty(str) || str.trim().length() == 0) {
				continue;
			}
			sb.append(str);
			sb.append("\n");
			sb.append("\n");
		}
		//消去最后一个换行符
		if(sb.length() > 1) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

}
