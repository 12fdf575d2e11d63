/*
 * Carries no fields, so only its type tells it apart.
 */
package com.dratavan.xchat_android_core.event;

public class BindPhoneSuccessEvent {
}
