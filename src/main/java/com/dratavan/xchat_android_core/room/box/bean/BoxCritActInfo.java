package com.dratavan.xchat_android_core.room.box.bean;

import java.io.Serializable;

/**
 * The treasure box's critical-hit activity (box/crit/act). Nothing reads its fields.
 */
public class BoxCritActInfo implements Serializable {
}
