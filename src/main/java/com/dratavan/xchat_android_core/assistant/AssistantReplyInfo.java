/*
 * Serializable data holder for a helper reply: a title, the reply text, a numeric type and a
 * string map of content parameters keyed by the KEY_ constants. Lombok @Data generates getters,
 * setters, equals, hashCode and toString, and @NoArgsConstructor supplies the empty constructor
 * used when filling fields one by one.
 */
package com.dratavan.xchat_android_core.assistant;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 小助手回复信息
 */
@EqualsAndHashCode
@NoArgsConstructor
@Data
public class AssistantReplyInfo implements Serializable {
    
    /**
     * These are the intended values of the type field. The int field accepts any number, so
     * unknown values must be handled by readers.
     */
    public static final int TYPE_FEEDBACK = 1;//意见反馈
    public static final int TYPE_REPORT = 2;//违规举报
    public static final int TYPE_COMPLAINT = 3;//投诉
    /**
     * These string keys are used to look up entries in the content map.
     */
    public static final String KEY_ANCHOR_NICK = "anchorNick";//投诉主播昵称
    public static final String KEY_USER_ID = "erbanNo";//用户ID
    public static final String KEY_USER_NICK = "nick";//被投诉/被举报/反馈的用户昵称
    public static final String KEY_REASON = "reason";//因为
    public static final String KEY_RES_TITLE = "resTitle";//是
    public static final String KEY_FEEDBACK = "feedback";//的反馈

    /**
     * 服务器回复的标题
     */
    private String title;
    /**
     * 服务器回复的内容
     */
    private String reply;
    /**
     * 类型
     * TYPE_FEEDBACK = 1;//意见反馈
     * TYPE_REPORT = 2;//违规举报
     * TYPE_COMPLAINT = 3;//投诉
     */
    private int type;
    /**
     * content参数，原样返回
     * KEY_USER_ID="erbanNo";//用户ID
     * KEY_USER_NICK="nick";//被投诉/被举报/反馈的用户昵称
     * KEY_REASON="reason";//因为
     * KEY_RES_TITLE="resTitle";//为标题部分/是
     * KEY_FEEDBACK="feedback";//的反馈
     */
    private Map<String, String> content;

}
