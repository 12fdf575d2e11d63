package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A new red packet for the user, posted on EventBus. needAlert asks for the red-packet dialog.
 */
@Data
public class RedPacketInfoV2 implements Serializable {
    private boolean needAlert;
}
