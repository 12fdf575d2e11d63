package com.dratavan.xchat_android_core.patriarch.event;

/**
 * Closes any parent-mode limit dialog that is showing.
 */
public class PmDismissAllLimitDialogEvent {
}
