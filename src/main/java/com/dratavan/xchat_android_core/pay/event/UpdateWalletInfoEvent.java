package com.dratavan.xchat_android_core.pay.event;

/**
 * Posted when the cached wallet changed (a charge arrived, gold was spent or exchanged).
 */
public class UpdateWalletInfoEvent {
}
