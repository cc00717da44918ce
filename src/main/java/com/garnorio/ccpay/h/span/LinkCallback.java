/*
 * Result callback that also exposes its click span and whether it is still valid.
 */
package com.garnorio.ccpay.h.span;

public interface LinkCallback extends ResultCallback {

    /**
     * 获取对应评论的点击span
     *
     * @return 点击span
     */
    UserNameSpan getSpan();


    /**
     * 判断回调是否有效
     */
    boolean isValid();
}
