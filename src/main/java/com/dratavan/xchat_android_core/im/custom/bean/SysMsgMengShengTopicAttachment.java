package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * System message 38/382: a topic of the voice community; carries a title like 38/381.
 */
public class SysMsgMengShengTopicAttachment extends SysMsgMengShengCommunityAttachment {

    public SysMsgMengShengTopicAttachment(int first, int second) {
        super(first, second);
    }
}
