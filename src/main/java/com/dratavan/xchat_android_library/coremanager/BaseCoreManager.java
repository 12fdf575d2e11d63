package com.dratavan.xchat_android_library.coremanager;

/**
 * Base of the core implementations (IMMessageCoreImpl). It holds no state of its own.
 */
public abstract class BaseCoreManager {
}
