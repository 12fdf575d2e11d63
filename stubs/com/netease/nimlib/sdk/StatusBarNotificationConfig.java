// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk;

/**
 * Settings of the status-bar notification of new messages (the in-process IM posts none).
 */
public class StatusBarNotificationConfig {
}
