package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

/**
 * The dragon-ball draw of a room (dragonBall/gen). Nothing reads its fields.
 */
public class DragonBarInfo implements Serializable {
}
