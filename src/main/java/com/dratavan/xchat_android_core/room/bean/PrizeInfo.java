package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

/**
 * A treasure-box prize (box/prizesV2, box/drawrecord). Nothing reads its fields.
 */
public class PrizeInfo implements Serializable {
}
