package com.dratavan.xchat_android_core.utils;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class SaMsgUtil {
    /**
     * True only for type 50 attachments whose second code is one that SuperAdminSendMsgManager
     * sends; a null attachment returns false.
     */
    public static boolean isNeedAddToMsgView(CustomAttachment customAttachment){
        if (customAttachment == null){
            return false;
        }
        int secondVlaue = customAttachment.getSecond();

        return  customAttachment.getFirst() == 50 && secondIsValid(secondVlaue);


    }

    /**
    *
    * 是否是允许上报的secondVlaue
    * */
    public static boolean secondIsValid(int secondVlaue){

        // Keep this set equal to the codes SuperAdminSendMsgManager builds: 501 and 503 to 507.
        if (secondVlaue == 505  //被下麦
        || secondVlaue == 504   //禁麦克风
        || secondVlaue == 503   //抓麦克风
                || secondVlaue == 506

        || secondVlaue == 507 //踢出管理模式
        || secondVlaue == 501

                ){
            return true;
        }

        return false;


    }
}
