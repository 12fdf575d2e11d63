package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A red packet (invitation reward) of the user: its name, and the account it adds to (the amount
 * in packets, the bonus earned from invitees' charges and the number of invitees who registered).
 */
@Data
public class RedPacketInfo implements Serializable {
    private String packetName;
    private double packetNum;
    private double chargeBonus;
    private int registerCout;
}
