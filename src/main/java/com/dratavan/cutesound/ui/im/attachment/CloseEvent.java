/*
 * Empty marker event; PageJumper posts it on the default EventBus for jump type 31.
 */
package com.dratavan.cutesound.ui.im.attachment;

public class CloseEvent {
    public CloseEvent() {
    }
}
