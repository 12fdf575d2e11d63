package com.dratavan.xchat_android_core.player.event;

/**
 * Posted when songs were added to the music player's list.
 */
public class RefreshPlayerListEvent {
}
