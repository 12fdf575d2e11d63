/*
 * Wraps an attachment's JSON text as bytes so it can be passed on as an app MsgAttachment, and
 * toSerialization simply returns those bytes. Both convert overloads do the same work, one for the
 * app's CustomAttachment and one for a NetEase attachment.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.util.Log;

import com.evveza.im.business.message.entity.MsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class AppMsgAttachment extends CustomAttachment implements MsgAttachment {
    private static final String TAG = "AppMsgAttachment";

    private byte[] bytes;

    @Override
    public byte[] toSerialization() {
        return bytes;
    }

    public static MsgAttachment convert(CustomAttachment attachment) {
        AppMsgAttachment msgAttachment = new AppMsgAttachment();

        // toJson(true) produces the text; when it is null no bytes are set and toSerialization
        // returns null. String.getBytes() uses the platform default charset, which is UTF-8 on
        // Android.
        String toJson = attachment.toJson(true);
        Log.e(TAG, "convert: toJson is null: " + (toJson == null));
        if (toJson != null) {
            Log.e(TAG, "convert: toJson: " + toJson);
            msgAttachment.setBytes(toJson.getBytes());
        }
        return msgAttachment;
    }

    public static MsgAttachment convert(com.netease.nimlib.sdk.msg.attachment.MsgAttachment attachment) {
        AppMsgAttachment msgAttachment = new AppMsgAttachment();
        String toJson = attachment.toJson(true);
        Log.e(TAG, "convert: toJson is null: " + (toJson == null));
        if (toJson != null) {
            Log.e(TAG, "convert: toJson: " + toJson);
            msgAttachment.setBytes(toJson.getBytes());
        }
        return msgAttachment;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
