package com.dratavan.xchat_android_core.friendscircle.bean;

import lombok.Data;

/**
 * The user's unread 萌圈 notices: @-mentions, comments and likes (message 39/391 and
 * FCModel.getMsgCounter).
 */
@Data
public class MsgCounter {
    private Long uid;
    private int atCount;
    private int commentCount;
    private int likeCount;
}
