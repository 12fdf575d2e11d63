/*
 * Empty class with no fields; an instance signals only by its type.
 */
package com.dratavan.xchat_android_core.gift.event;

public class UserInfoGifUpdateEvent {
}
