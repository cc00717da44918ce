/*
 * Holds a single URL string and has no behaviour of its own.
 */
package com.garnorio.ccpay.bean;

public final class Link {
    public String url;
}
