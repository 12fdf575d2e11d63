package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * An activity entry of activity/query: a picture (alertWinPic, an SVGA file when imageType is
 * "svga") that leads to skipUrl. skipType follows the app's jump types (2 = web page; with
 * dialogWeb the page opens as a dialog). type 2 marks the room's activity ball.
 */
@Data
public class ActionDialogInfo implements Serializable {
    private String actId;
    private int type;
    private String alertWinPic;
    private String imageType;
    private String skipType;
    private String skipUrl;
    private boolean dialogWeb;
}
