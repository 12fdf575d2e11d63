package com.dratavan.xchat_android_core.room.pk.event;

/**
 * A PK was created (create) or ended in the current room.
 */
public class PKStateEvent {
    private boolean create;

    public PKStateEvent(boolean create) {
        this.create = create;
    }

    public boolean isCreate() {
        return create;
    }
}
