package com.dratavan.xchat_android_core.family.event;

public class FamilyUpdateEvent {
}
