// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    /** Discussion group: members join without approval. */
    Normal,
    /** Advanced team with an owner and managers. */
    Advanced
}
