/*
 * Callback contract for face-related room events: a chat room message notification, a list of
 * received faces, and a finished unzip. Each METHOD_ constant holds, as a string, the exact name
 * of the matching callback declared below.
 */
package com.dratavan.xchat_android_core.room.face;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.xchat_android_library.coremanager.ICoreClient;

import java.util.List;

public interface IFaceCoreClient extends ICoreClient {

    String METHOD_ON_NOTI_FACE = "onNotiFace";

    String METHOD_ON_RECEIVE_FACE = "onReceiveFace";

    String METHOD_ON_UNZIP_SUCCESS = "onUnzipSuccess";

    void onNotiFace(ChatRoomMessage chatRoomMessage);

    void onReceiveFace(List<FaceReceiveInfo> receiveInfoList);

    void onUnzipSuccess();
}
