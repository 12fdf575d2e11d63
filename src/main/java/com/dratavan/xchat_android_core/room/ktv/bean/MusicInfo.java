package com.dratavan.xchat_android_core.room.ktv.bean;

import java.io.Serializable;

/**
 * A song of the KTV catalogue. Nothing reads its fields.
 */
public class MusicInfo implements Serializable {
}
