package com.dratavan.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;

/**
 * A monster of the monster-hunting activity, as listed by client/init. Nothing reads its fields.
 */
public class MonsterInitInfo implements Serializable {
}
