/*
 * Classifies custom chat-room attachments: only a super-admin room-info update whose second type
 * is one of six listed sub-types passes.
 */
package com.dratavan.xchat_android_core.utils;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class SaMsgUtil {
    /**
     * A null attachment returns false; otherwise both the first type and the second sub-type must
     * match.
     */
    public static boolean isNeedAddToMsgView(CustomAttachment customAttachment){
        if (customAttachment == null){
            return false;
        }
        int secondVlaue = customAttachment.getSecond();

        return  customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_UPDATE_SUPER_ADMIN_ROOM_INFO && secondIsValid(secondVlaue);


    }

    /**
    *
    * 是否是允许上报的secondVlaue
    * */
    public static boolean secondIsValid(int secondVlaue){

        // Mark-black and remove-CP-room-limit also pass, alongside the commented kinds; any
        // sub-type not listed here is rejected.
        if (secondVlaue == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_DOWN_MIC  //被下麦
        || secondVlaue == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MUTE_MIC   //禁麦克风
        || secondVlaue == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_LOCK_MIC   //抓麦克风
                || secondVlaue == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MARK_BLACK

        || secondVlaue == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ADMIN //踢出管理模式
        || secondVlaue == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_CP_ROOM_LIMIT

                ){
            return true;
        }

        return false;


    }
}
