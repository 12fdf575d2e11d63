/*
 * Turns custom IM messages into attachment objects and builds their wire text. packData writes the
 * {first, second, data} envelope. parse(String) reads it back, lets create pick the attachment
 * class from the head and sub pair, then hands the body to that attachment's fromJson.
 * parse(byte[]) only turns bytes into text and takes the same path. The parser keeps no state
 * between messages.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_core.room.bean.LeaveModeAttachment;
import com.dratavan.xchat_android_core.room.bean.PopularityValueAttachment;
import com.dratavan.xchat_android_core.room.pk.attachment.RoomPkAttachment;
import com.dratavan.xchat_android_core.room.queuing_mic.attachment.QueuingMicAttachment;

/**
 * The custom-message parser registered on both IM SDKs (NIM: text, the room SDK: bytes). A custom
 * message travels as {"first": head, "second": sub, "data": body}; the pair picks the attachment
 * class and the class reads the body. A pair without a class of its own becomes a plain
 * CustomAttachment that keeps only the pair.
 */
public class CustomAttachParser implements com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser,
        com.evveza.im.business.message.MsgAttachmentParser {

    /**
     * packData and parse must use these same names; an envelope missing the first two keys reads
     * back as head and sub 0 with no body.
     */
    private static final String KEY_FIRST = "first";
    private static final String KEY_SECOND = "second";
    private static final String KEY_DATA = "data";

    /**
     * The wire text of a custom message; a null body is left out.
     */
    public static String packData(int first, int second, JSONObject data) {
        // Head and sub are always written. Example: packData(h, s, null) gives
        // {"first":h,"second":s} with no data key, and parse then passes a null body to fromJson.
        JSONObject object = new JSONObject();
        object.put(KEY_FIRST, first);
        object.put(KEY_SECOND, second);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }

    /**
     * Null for text that is not a custom message.
     */
    @Override
    public CustomAttachment parse(String attach) {
        JSONObject object;
        // Any parse failure, including text that is not JSON at all, makes the message count as
        // not custom instead of throwing.
        try {
            object = JSON.parseObject(attach);
        } catch (Exception e) {
            return null;
        }
        // parseObject can also return null without throwing, when the text holds no object; that
        // case is handled the same as bad text.
        if (object == null) {
            return null;
        }
        // getIntValue gives 0 for a missing key, so an envelope without a head or sub still yields
        // an attachment, chosen for the pair with 0 in it.
        int first = object.getIntValue(KEY_FIRST);
        int second = object.getIntValue(KEY_SECOND);
        // The class is picked before the body is read, so a bad body never changes the class;
        // create has no path that returns null.
        CustomAttachment attachment = create(first, second);
        // A body sent as text (some server pushes do) is read the same way as an object.
        Object body = object.get(KEY_DATA);
        // Example: {"first":h,"second":s,"data":"{\"uid\":1}"} gives the object {uid:1}. A string
        // that is not a JSON object, or a body of another type such as an array or number, leaves
        // data null.
        JSONObject data = null;
        if (body instanceof JSONObject) {
            data = (JSONObject) body;
        } else if (body instanceof String) {
            try {
                data = JSON.parseObject((String) body);
            } catch (Exception ignored) {
            }
        }
        // The message is not dropped when data is null; fromJson receives the null.
        attachment.fromJson(data);
        return attachment;
    }

    /**
     * The room SDK hands over what CustomAttachment.toSerialization produced.
     */
    @Override
    public CustomAttachment parse(byte[] attach) {
        // A null array is handled like text that is not a custom message.
        if (attach == null) {
            return null;
        }
        // new String uses the platform default charset, so the bytes must be in that charset for
        // the JSON to read back.
        return parse(new String(attach));
    }

    /**
     * Where a case returns without testing the sub, every sub of that head gets the same class.
     * Where it tests the sub and no test matches, it breaks to the plain CustomAttachment at the
     * end, just like an unknown head.
     */
    private static CustomAttachment create(int first, int second) {
        switch (first) {
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_AUCTION:
                return new AuctionAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP:
                return new RoomTipAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT:
                // Only the lucky sub gets its own class; every other sub of the gift head, known
                // or not, is read as a plain gift.
                if (second == CustomAttachment.CUSTOM_MSG_SUB_LUCKY_GIFT) {
                    return new LuckyBagAttachment(first, second);
                }
                return new GiftAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI:
                return new OpenRoomNotiAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE:
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC:
                return new RoomQueueMsgAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE:
                return new FaceAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_NOTICE:
                return new NoticeAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_PACKET:
                return new RedPacketAttachment(first, second);
            // Three subs are known here; any other breaks to the plain fallback rather than being
            // read as a gift.
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT:
                if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT) {
                    return new MultiGiftAttachment(first, second);
                } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MULTI_GIFT) {
                    return new LuckyBagAttachment(first, second);
                } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_BATCH_SEND_GIFT) {
                    return new GiftBatchAttachment(first, second);
                }
                break;
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LOTTERY:
                return new LotteryAttachment(first, second);
            case CustomAttachment.CUSTOM_MESS_HEAD_NOBLE:
                return new NobleAttachment(first, second);
            case CustomAttachment.CUSTOM_MESS_HEAD_CAR:
                return new CarAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC:
                if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC) {
                    return new MagicAttachment(first, second);
                } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC) {
                    // This and the other constructors called without arguments are not given the
                    // parsed pair.
                    return new MagicAllMicAttachment();
                } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_BATCH_SEND_MAGIC) {
                    return new MagicBatchAttachment(first, second);
                }
                break;
            case CustomAttachment.CUSTOM_MSG_ASSISTANT_MSG:
                // The reply class extends AssistantAttachment, so code that treats every message
                // of this head as an AssistantAttachment still works for replies.
                if (second == CustomAttachment.CUSTOM_MSG_ASSISTANT_REPORT_AND_REPLY_MSG) {
                    return new AssistantReplyAttachment(first, second);
                }
                return new AssistantAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO:
                if (second == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_NOTICE) {
                    return new RoomNoticeAttachment(first, second);
                }
                return new RoomInfoAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY:
                if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MONEY) {
                    return new LuckyMoneyAttachment();
                } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY) {
                    return new LuckyMoneyTipsAttachment();
                }
                break;
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP:
                if (second == CustomAttachment.CUSTOM_MSG_SHARE_ROOM) {
                    return new InAppSharingRoomAttachment();
                } else if (second == CustomAttachment.CUSTOM_MSG_SHARE_FAMILY) {
                    return new InAppSharingFamilyAttachment();
                } else if (second == CustomAttachment.CUSTOM_MSG_SHARE_TEAM) {
                    return new InAppSharingTeamAttachment();
                } else if (second == CustomAttachment.CUSTOM_MSG_SHARE_VOICE) {
                    return new InAppSharingVoiceAttachment();
                }
                break;
            case CustomAttachment.CUSTOM_MSG_HEADER_COMMON_SYSTEM_MSG:
                // These constructors take only the sub; the parsed head is not passed on.
                return new SysMsgAttachment(second);
            case CustomAttachment.CUSTOM_MSG_LEVEL_UP:
                return new LevelUpAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_BOX:
                // Only the crit-start sub differs; every other sub of the box head, unknown ones
                // included, is read as a prize.
                if (second == CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_START) {
                    return new RoomBoxCritAttachment(first, second);
                }
                return new RoomBoxPrizeAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_PUBLIC_CHAT_HALL:
                if (second == CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GIFT) {
                    return new GiftAttachment(first, second);
                } else if (second == CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT) {
                    return new AitFriendsAttachment(first, second);
                } else if (second == CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT_ME) {
                    return new AitMeAttachment(first, second);
                }
                break;
            case CustomAttachment.CUSTOM_MSG_QUEUING_MIC:
                return new QueuingMicAttachment(second);
            case CustomAttachment.CUSTOM_MESS_HEAD_ROOM_PK:
                return new RoomPkAttachment(second);
            case CustomAttachment.CUSTOM_MSG_HEADER_SYSTEM_MSG_MS_COMMUNITY:
                if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_WORKS) {
                    return new SysMsgMengShengCommunityAttachment(first, second);
                } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_TOPIC) {
                    return new SysMsgMengShengTopicAttachment(first, second);
                } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_H5) {
                    return new SysMsgMengShengH5Attachment(first, second);
                }
                break;
            case CustomAttachment.CUSTOM_MSG_FC_MSG:
                if (second == CustomAttachment.CUSTOM_MSG_SUB_FC_MSG_COUNTER) {
                    return new FCMsgCounterAttachment();
                }
                break;
            case CustomAttachment.CUSTOM_MSG_ROOM_GIFT_VALUE:
                if (second == CustomAttachment.CUSTOM_MSG_SUB_GIFT_VALUE_SYNC) {
                    return new RoomGiftValueAttachment();
                }
                break;
            case CustomAttachment.CUSTOM_MSG_LEAVE_MODE:
                if (second == CustomAttachment.CUSTOM_MSG_LEAVE_MODE_NOTICE) {
                    return new LeaveModeAttachment();
                }
                break;
            case CustomAttachment.CUSTOM_MSG_UPDATE_SUPER_ADMIN_ROOM_INFO:
                return new SuperAdminOpAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_POPULARITY_VALUE:
                return new PopularityValueAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_ASSISTANT_MSG_REPORT:
                return new SecretaryReplyAttachment(first, second);
            case CustomAttachment.CUSTOM_NOTI_SUB_LUCKY_FIRST:
                // The rob sub gets its own class; every other sub of this head becomes a
                // RedPackageAttachment.
                if (second == CustomAttachment.CUSTOM_NOTI_SUB_LUCKY_ROB) {
                    return new RobRedPackageAttachment(first, second);
                }
                return new RedPackageAttachment(first, second);
            case CustomAttachment.CUSTOM_NOTI_SUB_CANDY_WISH:
                return new CandyMakeWishAttachment(first, second);
            default:
                break;
        }
        // Reached by unknown heads and by any unmatched sub after a break; the result still
        // carries the pair and still goes through fromJson in parse.
        return new CustomAttachment(first, second);
    }
}
