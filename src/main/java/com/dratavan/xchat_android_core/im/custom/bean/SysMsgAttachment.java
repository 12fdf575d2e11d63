/*
 * System-message attachment whose data is an ErbanSysMsgInfo, converted with Gson in both
 * directions; Lombok generates its accessors and an equals/hashCode that includes the parent's
 * fields.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 系统消息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SysMsgAttachment extends CustomAttachment {

    private ErbanSysMsgInfo erbanSysMsgInfo;

    public SysMsgAttachment(int subType) {
        // The first type is fixed at 23 for every system message; only the sub type varies.
        super(23, subType);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson reads the fastjson string form of the data.
        erbanSysMsgInfo = new Gson().fromJson(data.toJSONString(), ErbanSysMsgInfo.class);
        // Parsing a family message triggers a resync of the user's family from the server as a
        // side effect.
        if (erbanSysMsgInfo.getRouterType() == RouterType.FAMILY) {
            FamilyModel.Instance().syncMyFamilyFromServer().subscribe();
        }

    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(erbanSysMsgInfo));
    }

}
