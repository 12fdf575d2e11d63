/*
 * Holds a type, TYPE_NORMAL or TYPE_ROOM; Lombok's chained accessors make setType return this.
 */
package com.dratavan.xchat_android_core.event;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 网络中断事件
 */
@Data
@Accessors(chain = true)
public class NetworkBrokenEvent {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_ROOM = 2;

    private int type;
}
