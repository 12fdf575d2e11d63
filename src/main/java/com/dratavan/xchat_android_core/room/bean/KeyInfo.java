package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

/**
 * The user's treasure-box keys (box/userkey, box/buykey). Nothing reads its fields.
 */
public class KeyInfo implements Serializable {
}
