package com.dratavan.xchat_android_core.pay.event;

/**
 * Posted when gifts arrived in the backpack; num is how many.
 */
public class RecieveGiftKnapMsgEvent {

    private final int num;

    public RecieveGiftKnapMsgEvent(int num) {
        this.num = num;
    }
}
