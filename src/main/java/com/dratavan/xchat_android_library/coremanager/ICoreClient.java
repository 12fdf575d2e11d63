package com.dratavan.xchat_android_library.coremanager;

/**
 * Marker for the core client callback interfaces (face, versions, notifications, system
 * messages).
 */
public interface ICoreClient {
}
