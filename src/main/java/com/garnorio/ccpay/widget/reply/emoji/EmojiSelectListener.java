package com.garnorio.ccpay.widget.reply.emoji;

import com.garnorio.ccpay.bean.Link;

/**
 * 文本框输入表情的监听器
 */
public interface EmojiSelectListener {

	/**
	 * 选中表情
	 * 
	 * @param link
	 */
	public void onEmojiSelected(Link link);
}
