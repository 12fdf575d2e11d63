// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.team.constant;

/**
 * A member's role in an advanced team.
 */
public enum TeamMemberType {
    Normal,
    Owner,
    Manager
}
