/*
 * An empty class with no fields or methods, used only as a type.
 */
package com.dratavan.xchat_android_core.auth.event;

public class BanAccountEvent {
}
