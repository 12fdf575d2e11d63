/*
 * Carries an in-app share of a room as a custom attachment, with the share header type and the
 * room sub type. Gson decodes incoming payloads whole into InAppSharingRoomInfo. packData rebuilds
 * the JSON field by field with fastjson.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.share.bean.InAppSharingRoomInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * desc   : 分享（房间）自定义消息体
 */

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingRoomAttachment extends CustomAttachment {
    private String uid;
    private InAppSharingRoomInfo info;

    public InAppSharingRoomAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP, CUSTOM_MSG_SHARE_ROOM);
    }

    @Override
    protected void parseData(JSONObject jsonObj) {
        Gson gson = new Gson();
        String json = jsonObj.toJSONString();
        info = gson.fromJson(json, InAppSharingRoomInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // Named like the field, this local hides it, so the bean is read through this.info, which
        // must be non-null. uid is not packed.
        JSONObject info = new JSONObject();
        // The nested info is converted with JSON.toJSON, so it is stored as a fastjson structure.
        info.put("info", JSON.toJSON(this.info.getInfo()));

        InAppSharingRoomInfo sharingInfo = this.info;
        info.put("title", sharingInfo.getTitle());
        info.put("avatar", sharingInfo.getAvatar());
        info.put("actionName", sharingInfo.getActionName());
        info.put("routerValue", sharingInfo.getRouterValue());
        info.put("routerType", sharingInfo.getRouterType());
        return info;
    }

}
