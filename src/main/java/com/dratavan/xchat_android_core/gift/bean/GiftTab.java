package com.dratavan.xchat_android_core.gift.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A tab of the gift dialog: type 0 gifts, 1 magic, 3 backpack.
 */
@Data
@AllArgsConstructor
public class GiftTab {
    private int type;
    private String name;
    private String desc;
}
