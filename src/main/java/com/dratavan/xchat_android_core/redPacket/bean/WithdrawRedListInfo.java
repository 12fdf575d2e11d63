package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;

/**
 * One withdrawal amount offered for red packets; isSelected is the list's selection state.
 */
public class WithdrawRedListInfo implements Serializable {
    private int packetNum;
    public boolean isSelected;

    public int getPacketNum() {
        return packetNum;
    }
}
