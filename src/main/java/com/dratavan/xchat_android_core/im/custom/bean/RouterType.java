/*
 * Holds the integer codes that say which screen or feature a message routes to; SysMsgAttachment
 * compares a system message's router type against FAMILY here.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

public class RouterType {
    //1、房间 2、H5页面 3、唯币 4、红包 5、充值 6、个人页面 7、我的爱车 8、装饰中心 9、系统消息列表 10、家族 11、群组 12、背景
    public static final int ROOM = 1;
    /**
     * Codes 1 to 12 follow the numbered list in the comment above, so each value must match its
     * position there.
     */
    public static final int H5 = 2;
    public static final int WALLET = 3;
    public static final int RED = 4;
    public static final int RECHARGE = 5;
    public static final int PERSON = 6;
    public static final int CAR = 7;
    public static final int DECORATION = 8;
    public static final int SYS_MSG = 9;
    public static final int FAMILY = 10;
    public static final int TEAM = 11;
    public static final int BG = 12;
    //新人邀请
    public static final int NEW_USER = 13;
    public static final int INVITATION = 14;

    /**
     * 跳转演技公聊大厅
     */
    public static final int PUBLIC_CHAT_HALL = 15;

    /**
     * 绑定支付宝账号
     */
    public static final int BINDING_ALI_PAY_ACCOUNT = 16;
    /**
     * 绑定手机号码
     */
    public static final int BINDING_PHONE = 17;
    /**
     * 设置支付密码
     */
    public static final int SETTING_PAY_PWD = 18;

    /**
     * 我的推荐人
     */
    public static final int MY_RECOMMEND = 20;
    /**
     * 宝箱
     */
    public static final int BOX = 21;
    /**
     * 跳转语音厅（小程序传值）
     */
    public static final int VOICE_IN_APP = 23;

    /**
     * 跳转专题页面
     */
    public static final int TOPIC = 25;

    /**
     * 24 语音房间列表页
     * 31 游客
     * 32 录音
     * 33 实名认证
     */
    public static final int VOICE = 24;
    /**
     * VOICE and the three voice page codes share the doc comment above; the codes are not
     * contiguous (19, 22 and 26 to 30 have no constant here), and a new code must not reuse an
     * existing value.
     */
    public static final int VOICE_GUEST_PAGE = 31;
    public static final int VOICE_RECORD_PAGE = 32;
    public static final int VOICE_REAL_NAME_AUTHENTICATIONE = 33;
}
