package com.dratavan.xchat_android_core.room.queuing_mic.event;

/**
 * Posted on EventBus when the room's gift-effect switch (AvRoomDataManager.mIsNeedGiftEffect) was flipped.
 */
public class HasAnimationEffect {
}
