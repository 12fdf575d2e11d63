package com.dratavan.xchat_android_core.friendscircle;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A comment on a voice work, or a reply to one (parentId then names the comment). type 1 is a
 * comment, 2 a reply to the comment, 3 a reply to another reply's author (targetUid/targetNick).
 * author marks the work's owner as the writer; worksUid is that owner.
 */
@Data
public class CommentInfo implements Serializable {
    private String id;
    private String parentId;
    private long uid;
    private String nick;
    private String avatar;
    private String content;
    private long createTime;
    private int type;
    private long targetUid;
    private String targetNick;
    private long worksUid;
    private boolean author;
    private boolean like;
    private int likeCount;
    private int replyCount;
    private List<CommentInfo> replies;
}
