// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.team.constant;

/**
 * Which team messages give a member a notification.
 */
public enum TeamMessageNotifyTypeEnum {
    All,
    Manager,
    Mute
}
