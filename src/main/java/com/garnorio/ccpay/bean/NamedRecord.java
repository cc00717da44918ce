package com.garnorio.ccpay.bean;

/**
 * Record with extra display fields. Equality is the same as in Record.
 */
public final class NamedRecord extends Record {
    public String subtitle;
    public String tag;
    public String iconUrl;

    @Override
    public final boolean equals(Object o) {
        return super.equals(o);
    }
}
