package com.dratavan.xchat_android_core.assistant;

import java.io.Serializable;

import lombok.Data;

/**
 * The secretary account's answer to a report (replyType 0) or a feedback (replyType 1): the
 * user's text (msg), the answer (reply), and for reports the reported user (erbanNo, nick) and
 * the reason (content); for feedback content is the feedback text.
 */
@Data
public class SecretaryReplyInfo implements Serializable {
    private String msg;
    private String reply;
    private int replyType;
    private long erbanNo;
    private String nick;
    private String content;
}
