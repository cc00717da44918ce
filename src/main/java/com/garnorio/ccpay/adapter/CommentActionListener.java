package com.garnorio.ccpay.adapter;

/**
 * 评论列表的操作监听器: 排序方式变更时回调
 */
public interface CommentActionListener {

    /**
     * @param order 排序参数, "floor_desc" 或 "" (按楼层排序)
     */
    void changeSortOrder(String order);
}
