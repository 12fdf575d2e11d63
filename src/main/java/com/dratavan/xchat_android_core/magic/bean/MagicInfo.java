package com.dratavan.xchat_android_core.magic.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * One magic of the catalogue, or one entry of a user's magic wall (amount = times it was cast on
 * the user). consumeType 1 is paid in gold, 2 in the other currency.
 */
@Data
public class MagicInfo implements Serializable {
    private int magicId;
    private String name;
    private String icon;
    private double price;
    private int consumeType;
    private int amount;
}
