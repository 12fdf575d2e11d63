package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * The user's treasure-box keys (box/userkey, box/buykey) and the gold one key costs.
 */
@Data
public class KeyInfo implements Serializable {
    private int keyNum;
    private int keyPrice;
}
