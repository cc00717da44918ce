package com.garnorio.ccpay.bean;

/**
 * Record with a download's extra fields. Equality is the same as in Record.
 */
public final class NamedRecord extends Record {
    public String packageName;
    public String downloadFrom;
    public String apkName;

    @Override
    public final boolean equals(Object o) {
        return super.equals(o);
    }
}
