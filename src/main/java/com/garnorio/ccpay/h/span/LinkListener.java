package com.garnorio.ccpay.h.span;

/**
 * 在Textview上面的链接点击事件
 */
public interface LinkListener {
    /**
     * 在textview上面的链接点击事件触发后，回调在该接口上面处理
     *
     * @param name     点击的名称，一般是Text
     * @param uid      点击的用户的uid
     * @param userName 点击的用户名
     */
    void onLinkClick(String name, String uid, String userName);
}
