/* Replaces the SDK aggregator (not to be had): an amount of money, kept in fen. */
package com.belsanex.cn.ganga.base;

import java.math.BigDecimal;

public final class SFMoney {

    private final BigDecimal fen;

    private SFMoney(BigDecimal fen) {
        this.fen = fen;
    }

    public static SFMoney createFromRMBFen(BigDecimal fen) {
        return new SFMoney(fen);
    }

    public SFMoney multiply(BigDecimal factor) {
        return new SFMoney(fen.multiply(factor));
    }

    /** In yuan, to the fen: 300 fen is 3.00. */
    public BigDecimal valueOfRMBYuan() {
        return fen.movePointLeft(2);
    }
}
