package com.dratavan.xchat_android_core.pay.event;

/**
 * Posted after a gold transfer; data is the gold left in the wallet.
 */
public class SendGoldSuccessEvent {

    private final Double data;

    public SendGoldSuccessEvent(Double data) {
        this.data = data;
    }

    public Double getData() {
        return data;
    }
}
