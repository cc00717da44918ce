package com.belsanex.cn.ganga.ccpay.config;

/** An item the channel sells: its name in the game, its price and its code in the SDK. */
public class PayPoint {

    public final String itemName;
    /** In fen; 0 means any amount. */
    public final int price;
    public final String itemCode;

    /**
     * Values are stored as given; nothing is checked.
     */
    public PayPoint(String itemName, int price, String itemCode) {
        this.itemName = itemName;
        this.price = price;
        this.itemCode = itemCode;
    }
}
