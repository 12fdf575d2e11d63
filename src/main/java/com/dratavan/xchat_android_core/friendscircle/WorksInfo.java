package com.dratavan.xchat_android_core.friendscircle;

import java.io.Serializable;

import lombok.Data;

/**
 * A voice work of the 萌圈 feed: the author, the audio (url, duration in seconds), the cover and
 * text, the counters and the viewer's like/follow state. status 3 marks a work that is not
 * (yet) public. playing and playTime are the list screens' own playback state, not sent by the
 * server.
 */
@Data
public class WorksInfo implements Serializable {
    private String id;
    private long uid;
    private String nick;
    private String avatar;
    private String url;
    private String cover;
    private String content;
    private int duration;
    private int likeCount;
    private int commentCount;
    private int shareCount;
    private boolean like;
    private boolean follow;
    /**
     * The room the author is in now, 0 when none.
     */
    private long userInRoomUid;
    private int status;
    private transient boolean playing;
    private transient long playTime;
}
