package com.dratavan.xchat_android_core.gift.event;

/**
 * Posted after backpack gifts were sent: sendNumber items of giftId left the backpack.
 */
public class UpdateKnapEvent {
    private int giftId;
    private int sendNumber;

    public UpdateKnapEvent(int giftId, int sendNumber) {
        this.giftId = giftId;
        this.sendNumber = sendNumber;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getSendNumber() {
        return sendNumber;
    }
}
