package com.dratavan.xchat_android_core.friendscircle.bean;

import lombok.Data;

/**
 * A user's works count and the likes their works received.
 */
@Data
public class WorksTotalInfo {
    private int worksCount;
    private int likeCount;
}
