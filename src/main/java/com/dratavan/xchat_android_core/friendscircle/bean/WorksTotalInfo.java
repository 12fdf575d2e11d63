package com.dratavan.xchat_android_core.friendscircle.bean;

import lombok.Data;

/**
 * A user's works count and how many works they liked (the counts of the homepage's two tabs).
 */
@Data
public class WorksTotalInfo {
    private int worksCount;
    private int likeCount;
}
