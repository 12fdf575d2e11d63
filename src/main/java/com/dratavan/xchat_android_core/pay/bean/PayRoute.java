/*
 * Ties each pay route to the integer code that getValue() returns.
 */
package com.dratavan.xchat_android_core.pay.bean;

public enum  PayRoute {
    UNIPAY(6);

    private int value;
    public int getValue() {
        return value;
    }

    PayRoute(int value) {
        this.value = value;
    }
}
