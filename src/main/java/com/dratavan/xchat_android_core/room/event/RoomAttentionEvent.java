package com.dratavan.xchat_android_core.room.event;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * @package com.dratavan.xchat_android_core.room.event
 * @file RoomAttentionEvent.java
 */
@Data
@Accessors(chain = true)
public class RoomAttentionEvent {

    /**
     * 关注的account
     */
    private long account;
}
