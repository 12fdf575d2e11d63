package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * P2P message 24 (241 experience level, 242 charm level): the user levelled up. It carries no body
 * the app reads.
 */
public class LevelUpAttachment extends CustomAttachment {

    public LevelUpAttachment(int first, int second) {
        super(first, second);
    }
}
