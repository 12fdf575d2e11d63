package com.dratavan.xchat_android_core.gift;

/**
 * Told when a gift cannot be sent for lack of balance, so the host can offer a recharge.
 */
public interface ChargeListener {

    void onNeedCharge();
}
