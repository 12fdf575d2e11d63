package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * System message 38/383: a page of the voice community; carries a title like 38/381.
 */
public class SysMsgMengShengH5Attachment extends SysMsgMengShengCommunityAttachment {

    public SysMsgMengShengH5Attachment(int first, int second) {
        super(first, second);
    }
}
