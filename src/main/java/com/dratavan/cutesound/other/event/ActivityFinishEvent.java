package com.dratavan.cutesound.other.event;

/**
 * Posted on RxBus when the user declines the agreement: MainActivity finishes on it.
 */
public class ActivityFinishEvent {
}
