/*
 * Event that carries a single tick time value, with accessors and equality from Lombok @Data.
 */
package com.dratavan.xchat_android_core.room.pk.event;

import lombok.Data;

@Data
public class PKTimeTickEvent {
    private long tickTime;

    public PKTimeTickEvent(long tickTime) {
        this.tickTime = tickTime;
    }
}
