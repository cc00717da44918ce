package com.garnorio.ccpay.widget;

/**
 * 搜索监听器
 */
public interface OnSearchListener {

    /**
     * @param query 搜索关键字
     * @param start 是否由用户发起的搜索(点击搜索按钮或输入法的搜索键)
     */
    void onSearch(String query, boolean start);
}
