package com.dratavan.xchat_android_core.friendscircle.bean;

import lombok.Data;

/**
 * One 萌圈 notice of the user (type 1 like, 2 @-mention, 3 comment): who did it, on which work,
 * and the text of the comment or mention.
 */
@Data
public class MsgListInfo {
    private long uid;
    private String nick;
    private String avatar;
    private String worksId;
    private String content;
    private long createTime;
}
