/*
 * Base attachment for custom IM messages. Each message carries a first-level code, a second-level
 * code and a fastjson payload, and the constants below name the known codes for both levels.
 * Subclasses fix or receive the two codes through a constructor. They override parseData and
 * packData to map their own fields to and from a JSON object. Incoming payloads enter through
 * fromJson, which calls parseData only for non-null input. Outgoing messages leave through toJson
 * or toSerialization: each calls packData, caches the result in data, and hands the codes and
 * payload to CustomAttachParser.packData to build the string.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dratavan.xchat_android_core.noble.NobleInfo;

/**
 * Implements the NIM SDK's MsgAttachment, whose toJson(boolean) is overridden below, and the
 * com.evveza.im MsgAttachment, whose toSerialization is overridden at the end; both build the same
 * packed string.
 */
public class CustomAttachment implements MsgAttachment, com.evveza.im.business.message.entity.MsgAttachment {
    // 第一层消息头
    public static final int CUSTOM_MESS_HEAD_NOBLE = 14; //贵族的一级消息 后续
    public static final int CUSTOM_MESS_HEAD_CAR = 15;//座驾的消息
    public static final int CUSTOM_MESS_HEAD_ROOM_PK = 31;//房间PK
    /**
     * The room PK sub codes 311 to 318 are header 31 followed by one digit.
     */
    public static final int CUSTOM_MESS_SUB_ROOM_PK_NON_EMPTY = 311;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_EMPTY = 312;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_MODE_OPEN = 313;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_MODE_CLOSE = 314;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_MODE_START = 315;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_RESULT = 316;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_RE_START = 317;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_INVITE = 318;

    public static final int CUSTOM_NOTI_SUB_LUCKY_SEND = 671; //服务器发送的二级消息
    public static final int CUSTOM_NOTI_SUB_LUCKY_ROB = 672; //抢收通知
    public static final int CUSTOM_NOTI_SUB_LUCKY_FULLSERVICE = 673; //全服务通知
    /**
     * The first-level value 67 is declared after the sub codes 671 to 673 that extend it.
     */
    public static final int CUSTOM_NOTI_SUB_LUCKY_FIRST = 67; //服务器发送的一级消息

    public static final int CUSTOM_NOTI_SUB_CANDY_WISH = 68;
    public static final int CUSTOM_NOTI_SUB_CANDY_WISH_SCREEN = 681;

    /**
     * The value 172 sits in the 17x range beside 171 under header 17; 173 and 174 further down
     * complete 171 to 174.
     */
    public static final int CUSTOM_NOTI_SUB_GAME_END = 172; //服务器发送的二级消息


    // 第一层消息id
    public static final int CUSTOM_MSG_HEADER_TYPE_AUCTION = 1;
    public static final int CUSTOM_MSG_HEADER_TYPE_ROOM_TIP = 2;
    public static final int CUSTOM_MSG_HEADER_TYPE_GIFT = 3;
    public static final int CUSTOM_MSG_HEADER_TYPE_ACCOUNT = 5;
    public static final int CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI = 6;

    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE = 8;
    public static final int CUSTOM_MSG_HEADER_TYPE_FACE = 9;
    public static final int CUSTOM_MSG_HEADER_TYPE_NOTICE = 10;
    public static final int CUSTOM_MSG_HEADER_TYPE_PACKET = 11;
    public static final int CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT = 12;
    public static final int CUSTOM_MSG_HEADER_TYPE_LOTTERY = 13;

    public static final int CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING = 17;//怪物捕猎
    public static final int CUSTOM_MSG_SUB_TYPE_MONSTER_HUNTING = 171;
    public static final int CUSTOM_MSG_HEADER_TYPE_KICK_MIC = 18;//抱下麦的信息
    public static final int CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY = 21;
    public static final int CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP = 22;
    public static final int CUSTOM_MSG_HEADER_COMMON_SYSTEM_MSG = 23;
    /**
     * Header 16 is out of numeric order here; its sub codes 161 to 163 are declared near the end
     * of the class.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC = 16;

    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE = 81;
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK= 82;
    public static final int CUSTOM_MSG_HEADER_TYPE_NOBLE_END = 144;
    public static final int CUSTOM_MSG_HEADER_SYSTEM_MSG_MS_COMMUNITY = 38;
    public static final int CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_WORKS = 381;
    public static final int CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_TOPIC = 382;
    public static final int CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_H5 = 383;
    public static final int CUSTOM_MSG_HEADER_TYPE_GOOD_NUMBER_INACTIVE = 147;
    public static final int CUSTOM_MESS_SUB_RECOM_ROOM = 149; //推荐房间
    public static final int CUSTOM_MESS_SUB_ROOM_INCOME = 148; //房间收益更新
    public static final int CUSTOM_MESS_SUB_CAR_EXPIRE = 151; //座驾过期
    public static final int CUSTOM_MESS_SUB_OPENNOBLE = 142; //开通贵族
    public static final int CUSTOM_MESS_SUB_RENEWNOBLE = 143; //续费贵族
    public static final int CUSTOM_MESS_SUB_GOODNUM_OK = 146; //成功购买靓号 进入房间
    public static final int CUSTOM_MESS_SUB_CAR_ENTER_ROOM = 159; //座驾进入房间
    public static final int CUSTOM_MESS_SUB_ROOM_WELCOME = 141; //房间欢迎语
    public static final int CUSTOM_MESS_SUB_HADEXPIRE = 145; //贵族过期通知
    public static final int CUSTOM_MSG_HEADER_TYPE_SPLIT_MULTI_GIFT = 47;
    /**
     * 471 is header 47 followed by one digit.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_SPLIT_LUCKY_MULTI_GIFT = 471;
    /**
     * Header 49 prefixes CUSTOM_MSG_SUB_TYPE_PUSH_APP_TO_UPDATE (491), declared further down.
     * Header 48 on the next line prefixes CUSTOM_MSG_SUB_PM_ROOM_LIMIT_TIME (481) in the same way.
     */
    public static final int CUSTOM_MSG_HEADER_ALL_SERVICE_PUSH = 49;
    public static final int CUSTOM_MSG_HEADER_PM_ROOM_LIMIT = 48;

    //系统管啊消息
    public static final int CUSTOM_MSG_UPDATE_SUPER_ADMIN_ROOM_INFO = 50;

    //群聊消息
    public static final int CUSTOM_MSG_GROUP_CHAT_ROOM_NOTIFY = 463;
    public static final int CUSTOM_MSG_GROUP_CHAT_ROOM_JOIN_TIP = 464;
    public static final int CUSTOM_MSG_GROUP_ROOM_JOIN_NOTICE = 465;
    // 二级id
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_START = 11;
    /**
     * The second-level values 11 to 13 equal the first-level values for packet, multi gift and
     * lottery. Later, 21, 22, 31 and 33 repeat header values as well. A bare number is therefore
     * ambiguous until it is read together with the level it belongs to.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_FINISH = 12;
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_UPDATE = 13;


    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM = 21;
    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER = 22;

    public static final int CUSTOM_MSG_SUB_TYPE_SEND_GIFT = 31;
    public static final int CUSTOM_MSG_SUB_LUCKY_GIFT = 33;

    public static final int CUSTOM_MSG_SUB_TYPE_PACKET_FIRST = 111;
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT = 121;
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MULTI_GIFT = 122;
    public static final int CUSTOM_MSG_SUB_TYPE_BATCH_SEND_GIFT = 123;
    public static final int CUSTOM_MSG_SUB_TYPE_NOTI_LOTTERY = 131;
    public static final int CUSTOM_MSG_SUB_TYPE_FACE_SEND = 91;
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM = 181;
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK = 182;
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MONEY = 211;
    public static final int CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY = 212;

    /**
     * The value 466 continues the 461 to 465 group chat range even though it is declared among
     * other codes.
     */
    public static final int CUSTOM_MSG_ROOM_FOLLOW = 466;
    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_TEXT = 231;
    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_APPROVAL = 232;
    /**
     * Header 24 prefixes the two level-up sub codes 241 and 242 that follow.
     */
    public static final int CUSTOM_MSG_LEVEL_UP = 24;
    public static final int CUSTOM_MSG_EXPER_LEVEL_UP = 241;
    public static final int CUSTOM_MSG_CHARM_LEVEL_UP = 242;
    public static final int CUSTOM_MSG_POPULARITY_VALUE = 61;

    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT = 201;
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO = 202;
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN = 203;
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_NOTICE = 204;
    /**
     * Header 20 prefixes the room info sub codes 201 to 204 declared just above it.
     */
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO = 20; //更新房间信息
    /**
     * The value 509 falls in the 50x range used by the super admin sub codes below, not the 20x
     * range of its neighbours.
     */
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN_SUPER_ADMAIN = 509;

    //超级管理员
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_CP_ROOM_LIMIT = 501;
    /**
     * The super admin sub codes 501 to 507 share the prefix of header 50
     * (CUSTOM_MSG_UPDATE_SUPER_ADMIN_ROOM_INFO).
     */
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_DOWN_MIC = 505;
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ADMIN = 507;
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MARK_BLACK = 506;
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_LOCK_MIC = 503;
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MUTE_MIC = 504;
    public static final int CUSTOM_MSG_GROUP_CHAT_MEMBER_COUNT = 461;
    public static final int CUSTOM_MSG_GROUP_CHAT_TOPIC = 462;

    /**
     * Header 19 prefixes 191 and 193; on the next lines, header 63 prefixes 631.
     */
    public static final int CUSTOM_MSG_ASSISTANT_MSG = 19;
    public static final int CUSTOM_MSG_ASSISTANT_MSG_REPORT = 63;
    public static final int CUSTOM_MSG_ASSISTANT_MSG_REPORT_REPLY = 631;
    public static final int CUSTOM_MSG_ASSISTANT_COMMON_MSG = 191;
    public static final int CUSTOM_MSG_ASSISTANT_REPORT_AND_REPLY_MSG = 193;
    /**
     * The pair 39/391 is the pair FCMsgCounterAttachment passes to the two-argument constructor.
     */
    public static final int CUSTOM_MSG_SUB_FC_MSG_COUNTER = 391;
    public static final int CUSTOM_MSG_FC_MSG = 39;

    //消息盒子
    public static final int CUSTOM_MSG_BOX = 26;
    /**
     * The message box sub codes 261 to 269 all extend header 26.
     */
    public static final int CUSTOM_MSG_SUB_BOX_ME = 261;//关于我的
    public static final int CUSTOM_MSG_SUB_BOX_IN_ROOM = 262;//房间
    public static final int CUSTOM_MSG_SUB_BOX_ALL_ROOM = 263;//全站房间
    public static final int CUSTOM_MSG_SUB_BOX_ALL_ROOM_NOTIFY = 264;//全站房间通知
    public static final int CUSTOM_MSG_SUB_BOX_ALL_GIFT = 265;//全站礼物
    public static final int CUSTOM_MSG_SUB_BOX_SEND_GIFT = 266;//送出礼物（房间内公屏）
    public static final int CUSTOM_MSG_SUB_BOX_CRIT_ACT_START = 267;//暴击开始
    public static final int CUSTOM_MSG_SUB_BOX_CRIT_ACT_END = 268;//暴击结束
    public static final int CUSTOM_MSG_SUB_BOX_CRIT_ACT_WIN = 269;//暴击赢取

    //C币房
    public static final int CUSTOM_MSG_SUB_GIFT_VALUE_SYNC = 421;
    public static final int CUSTOM_MSG_ROOM_GIFT_VALUE = 42;

    //离开模式
    public static final int CUSTOM_MSG_LEAVE_MODE = 43;
    public static final int CUSTOM_MSG_LEAVE_MODE_NOTICE = 431;

    //全站迷你世界
    public static final int CUSTOM_MSG_MINI_WORLD = 46;

    /**
     * 481 extends header 48 (CUSTOM_MSG_HEADER_PM_ROOM_LIMIT).
     */
    public static final int CUSTOM_MSG_SUB_PM_ROOM_LIMIT_TIME = 481;

    //全服礼物
    public static final int CUSTOM_MSG_ALL_SERVICE_GIFT = 32;

    //公屏房
    public static final int CUSTOM_MSG_PUBLIC_CHAT_HALL = 28;
    /**
     * The public chat hall sub codes 281 to 285 are not declared in numeric order.
     */
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT = 282;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT_ME = 284;//公屏艾特某人
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_FULL_SCREEN = 283;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GIFT = 281;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GAME = 285;

    //简易排队插麦
    public static final int CUSTOM_MSG_QUEUING_MIC = 30;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_NON_EMPTY = 301;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_EMPTY = 302;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_MODE_OPEN = 303;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_MODE_CLOSE = 304;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_OPEN = 305;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_CLOSE = 306;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_UP_MIC = 307;

    //KTV
    public static final int CUSTOM_MSG_KTV = 27;
    public static final int CUSTOM_MSG_SUB_KTV_ADD = 271;
    public static final int CUSTOM_MSG_SUB_KTV_DELETE = 272;
    public static final int CUSTOM_MSG_SUB_KTV_DELETE_USER_ALL = 273;
    public static final int CUSTOM_MSG_SUB_KTV_SWITCH_NO_SEND = 274;
    public static final int CUSTOM_MSG_SUB_KTV_TOP = 275;
    public static final int CUSTOM_MSG_SUB_KTV_END = 276;
    public static final int CUSTOM_MSG_SUB_KTV_STOP = 277;
    public static final int CUSTOM_MSG_SUB_KTV_CONTINUE = 278;
    public static final int CUSTOM_MSG_SUB_KTV_SWITCH = 279;
    /**
     * After 279, the KTV codes continue as 2710 to 2712, which is header 27 followed by 10 to 12.
     * These codes are longer than the three-digit ones.
     */
    public static final int CUSTOM_MSG_SUB_KTV_FINISH = 2710;
    public static final int CUSTOM_MSG_SUB_KTV_CLOSE = 2711;
    public static final int CUSTOM_MSG_SUB_KTV_OPEN = 2712;

    //游戏消息
    public static final int CUSTOM_MSG_GAME = 33;
    //游戏选择
    public static final int CUSTOM_MSG_GAME_SELECT = 331;
    //游戏准备
    public static final int CUSTOM_MSG_GAME_PREPARE = 332;
    //游戏开始
    public static final int CUSTOM_MSG_GAME_START = 333;
    //游戏结束
    public static final int CUSTOM_MSG_GAME_END = 334;
    //游戏取消准备
    public static final int CUSTOM_MSG_GAME_CANCEL_PREPARE = 335;
    //游戏开放给玩家
    public static final int CUSTOM_MSG_GAME_OPEN = 336;
    //游戏不开放
    public static final int CUSTOM_MSG_GAME_CLOSE = 337;

    //推送app更新
    public static final int CUSTOM_MSG_SUB_TYPE_PUSH_APP_TO_UPDATE = 491;
    /**
     * Header 25 is declared between unrelated codes; its sub codes 251 to 254 follow a few lines
     * below.
     */
    public static final int CUSTOM_MSG_DRAGON_BAR = 25;
    //游戏AI进入房间
    public static final int CUSTOM_MSG_GAME_AI_ENTER = 338;

    //龙珠开始
    public static final int CUSTOM_MSG_DRAGON_BAR_START = 251;
    //龙珠结束
    public static final int CUSTOM_MSG_DRAGON_BAR_END = 252;
    //龙珠取消
    public static final int CUSTOM_MSG_DRAGON_BAR_CANCEL = 253;
    //龙珠逃脱
    public static final int CUSTOM_MSG_DRAGON_BAR_RUNAWAY = 254;

    //分享到房间
    public static final int CUSTOM_MSG_SHARE_ROOM = 221;
    //分享到家族
    public static final int CUSTOM_MSG_SHARE_FAMILY = 222;
    //分享到团队
    public static final int CUSTOM_MSG_SHARE_TEAM = 223;
    //分享到听音
    public static final int CUSTOM_MSG_SHARE_VOICE = 224;


    /**
     * 送给麦上的人礼物的消息
     */
    public static final int CUSTOM_MSG_SUB_TYPE_BATCH_SEND_MAGIC = 163;
    /**
     * The magic sub codes 161 to 163 extend header 16 (CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC).
     */
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC = 162;
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC = 161;
    /**
     * 173 and 174 complete the 171 to 174 range under header 17.
     */
    public static final int CUSTOM_NOTI_SUB_GAME_RESULT = 173; //服务器发送的二级消息
    public static final int CUSTOM_NOTI_SUB_GAME_ATTACK = 174; //服务器发送的二级消息
    /**
     * The first-level code is 0 when the no-argument constructor is used and the code is never set
     * afterwards.
     */
    protected int first;
    /**
     * The second-level code is interpreted within first, because the same number can mean
     * different things under different headers.
     */
    protected int second;
    /**
     * Holds the payload built by the most recent toJson or toSerialization call. fromJson does not
     * store its argument here, so after parsing this field keeps its previous value unless setData
     * is called.
     */
    protected JSONObject data;

    //贵族信息
    protected NobleInfo mNobleInfo;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Leaves both codes at 0. toJson writes whatever first and second hold, so callers set them
     * with setFirst and setSecond before packing.
     */
    public CustomAttachment() {
    }

    /**
     * Subclasses pass their codes here; for example, FCMsgCounterAttachment passes 39 and 391.
     */
    public CustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * 解析附件
     */
    protected void parseData(JSONObject data) {

    }

    /**
     * 打包附件
     */
    protected JSONObject packData() {
        // The base payload is null, so toJson on a plain CustomAttachment passes null to
        // CustomAttachParser.packData and also resets data to null.
        return null;
    }

    /**
     * Returns null in this base class; toJson and toSerialization here use only packData.
     */
    protected JSONArray packArray() {
        return null;
    }

    /**
     * Null input is skipped, so overrides of parseData can dereference their argument without a
     * check, as both subclasses do.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    /**
     * The send flag is ignored; the same string is produced whether the message is being sent or
     * stored.
     */
    @Override
    public String toJson(boolean send) {
        JSONObject jsonObject = packData();
        // Caching before building the string means getData afterwards returns exactly the object
        // that was serialized. Each call runs packData again and replaces the cache.
        setData(jsonObject);
        return CustomAttachParser.packData(first, second, jsonObject);
    }

    @Override
    public String toString() {
        // mNobleInfo appears in the output, but nothing else in this class reads it.
        return "CustomAttachment{" +
                "first=" + first +
                ", second=" + second +
                ", data=" + data +
                ", mNobleInfo=" + mNobleInfo +
                '}';
    }

    /**
     * Follows the same steps as toJson and returns the result as bytes.
     */
    @Override
    public byte[] toSerialization() {
        JSONObject jsonObject = packData();
        setData(jsonObject);
        // getBytes() without a charset uses the platform's default encoding, so the byte form
        // depends on that setting.
        return CustomAttachParser.packData(first, second, jsonObject).getBytes();
    }
}
