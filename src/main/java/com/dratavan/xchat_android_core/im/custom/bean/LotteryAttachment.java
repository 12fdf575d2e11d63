package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * P2P message 13/131: the user won a lottery chance. It carries no body the app reads.
 */
public class LotteryAttachment extends CustomAttachment {

    public LotteryAttachment(int first, int second) {
        super(first, second);
    }
}
