/*
 * Carries a face message body, the sender uid and the faces drawn, to and from message JSON; the
 * list crosses between fastjson and Gson as JSON text in both parseData and packData.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;

import java.util.List;

/**
 * Room message 9/91: faces sent on the public screen, by the user uid; one entry per sender with
 * the drawn result pictures.
 */
public class FaceAttachment extends CustomAttachment {

    private long uid;
    private List<FaceReceiveInfo> faceReceiveInfos;

    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }

    public void setFaceReceiveInfos(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing uid reads as 0, as getLongValue defaults to zero.
        uid = data.getLongValue("uid");
        String list = data.getString("faceReceiveInfos");
        // Without the key the list keeps its current value, null on a fresh attachment.
        if (list != null) {
            faceReceiveInfos = new Gson().fromJson(list, new TypeToken<List<FaceReceiveInfo>>() {
            }.getType());
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        if (faceReceiveInfos != null) {
            // Parsing Gson's text back into a JSONArray makes the body hold a real array rather
            // than a quoted string.
            data.put("faceReceiveInfos", JSONObject.parseArray(new Gson().toJson(faceReceiveInfos)));
        }
        return data;
    }
}
