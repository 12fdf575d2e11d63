package com.dratavan.xchat_android_core.family.event;

/**
 * The user's own family (FamilyModel.getMyFamily) was reloaded from the server; posted on RxBus.
 */
public class FamilyUpdateEvent {
}
