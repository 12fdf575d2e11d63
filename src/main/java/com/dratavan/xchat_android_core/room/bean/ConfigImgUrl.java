package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

/**
 * The treasure box's rule picture (box/configimgurl). Nothing reads its fields.
 */
public class ConfigImgUrl implements Serializable {
}
